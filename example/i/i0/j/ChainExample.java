/*
 * Builds a trust manager whose key store holds only the CA from ca.pem, then prints the subjects
 * of the chain from chain.pem before and after cleaning it for localhost. It then asks an index
 * over that CA alone for each chain certificate's issuer. load and subjects are also used by the
 * certificate tests.
 */
package i.i0.j;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Cleans a small chain (server, an unrelated certificate, intermediate) against a trust manager
 * for the test CA, and looks up issuers in a BasicCertificateChainCleaner.
 */
public class ChainExample {
  public static void main(String[] args) throws Exception {
    X509Certificate ca = load("ca.pem").get(0);
    List<X509Certificate> chain = load("chain.pem");

    KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
    // A key store must be loaded before entries can be set; a null stream and null password make
    // it empty.
    trusted.load(null, null);
    trusted.setCertificateEntry("ca", ca);
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init(trusted);
    // The default algorithm's first trust manager is the X.509 one, and it trusts only the CA
    // added above.
    X509TrustManager tm = (X509TrustManager) factory.getTrustManagers()[0];

    System.out.println("chain:   " + subjects(chain));
    List<Certificate> cleaned = CertificateChainCleaner.Companion.a(tm).a(chain, "localhost");
    System.out.println("cleaned: " + subjects(cleaned));

    BasicCertificateChainCleaner index = new BasicCertificateChainCleaner(ca);
    for (X509Certificate cert : chain) {
      X509Certificate issuer = index.a(cert);
      System.out.println("issuer of " + cert.getSubjectX500Principal() + " in the CA index: "
          + (issuer == null ? null : issuer.getSubjectX500Principal()));
    }
  }

  static List<X509Certificate> load(String name) throws Exception {
    try (InputStream in = ChainExample.class.getResourceAsStream("/certs/" + name)) {
      List<X509Certificate> certs = new ArrayList<>();
      // generateCertificates keeps file order, so index 0 of chain.pem is the server certificate.
      for (Certificate cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
        certs.add((X509Certificate) cert);
      }
      return certs;
    }
  }

  static List<String> subjects(List<? extends Certificate> certs) {
    List<String> subjects = new ArrayList<>();
    for (Certificate cert : certs) {
      subjects.add(((X509Certificate) cert).getSubjectX500Principal().getName());
    }
    return subjects;
  }
}
