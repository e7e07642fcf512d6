/*
 * Tests issuer lookup, equality and chain cleaning over PEM fixtures loaded through
 * ChainExample.load. The fixtures are a CA, a second unrelated CA, and a chain of a server
 * certificate, an unrelated certificate and an intermediate issued by the CA. Cleaning runs
 * through the cleaner that CertificateChainCleaner.Companion.a builds for a trust manager trusting
 * a single root.
 */
package i.i0.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

public class CertificateChainCleanerTest {
  final X509Certificate ca;
  final X509Certificate otherCa;
  final X509Certificate server;
  final X509Certificate unrelated;
  final X509Certificate intermediate;

  public CertificateChainCleanerTest() throws Exception {
    ca = ChainExample.load("ca.pem").get(0);
    otherCa = ChainExample.load("other-ca.pem").get(0);
    List<X509Certificate> chain = ChainExample.load("chain.pem");
    server = chain.get(0);
    unrelated = chain.get(1);
    intermediate = chain.get(2);
  }

  static X509TrustManager trusting(X509Certificate root) throws Exception {
    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
    store.load(null, null);
    store.setCertificateEntry("root", root);
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init(store);
    return (X509TrustManager) factory.getTrustManagers()[0];
  }

  @Test
  public void issuerLookupChecksTheSignature() {
    assertSame(ca, new BasicCertificateChainCleaner(ca).a(intermediate));
    // The CA did not issue the server certificate directly, so the CA-only index finds nothing.
    assertNull(new BasicCertificateChainCleaner(ca).a(server));
    assertNull(new BasicCertificateChainCleaner(otherCa).a(intermediate));
    // With both CAs indexed, the lookup still finds the CA that signed.
    assertSame(ca, new BasicCertificateChainCleaner(otherCa, ca).a(intermediate));
  }

  @Test
  public void indexesOfTheSameCertificatesAreEqual() {
    // Equality ignores order and duplicates: the second index lists the CA twice and in the other
    // order.
    assertEquals(new BasicCertificateChainCleaner(ca, otherCa), new BasicCertificateChainCleaner(otherCa, ca, ca));
    assertEquals(new BasicCertificateChainCleaner(ca).hashCode(), new BasicCertificateChainCleaner(ca).hashCode());
  }

  @Test
  public void cleaningDropsTheUnrelatedAndEndsAtTheTrustedRoot() throws Exception {
    CertificateChainCleaner cleaner = CertificateChainCleaner.Companion.a(trusting(ca));
    assertEquals(Arrays.asList(server, intermediate, ca),
        cleaner.a(Arrays.asList(server, unrelated, intermediate), "localhost"));
    // A chain that already ends at the trusted CA keeps it once and does not append it again.
    assertEquals(Arrays.asList(server, intermediate, ca),
        cleaner.a(Arrays.asList(server, intermediate, ca), "localhost"));
  }

  @Test
  public void cleaningWithoutATrustedRootThrows() throws Exception {
    try {
      // Trusting only the other CA, the intermediate has no trusted issuer and no signer left in
      // the chain, so cleaning throws.
      CertificateChainCleaner.Companion.a(trusting(otherCa)).a(Arrays.asList(server, intermediate), "localhost");
      fail();
    } catch (SSLPeerUnverifiedException expected) {
    }
  }
}
