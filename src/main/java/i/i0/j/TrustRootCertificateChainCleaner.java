package i.i0.j;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cleans a chain by following the server's certificate to its issuers: a trusted CA from the index
 * ends the path, otherwise the issuer must be a certificate of the given chain that signed it.
 */
public final class TrustRootCertificateChainCleaner extends CertificateChainCleaner {

  private final e_2 trustRootIndex;

  public TrustRootCertificateChainCleaner(e_2 trustRootIndex) {
    Intrinsics.checkParameterIsNotNull(trustRootIndex, "trustRootIndex");
    this.trustRootIndex = trustRootIndex;
  }

  @Override
  public List<Certificate> a(List<? extends Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    Intrinsics.checkParameterIsNotNull(chain, "chain");
    Intrinsics.checkParameterIsNotNull(hostname, "hostname");
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());

    while (true) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
      X509Certificate trustedCert = trustRootIndex.a(toVerify);
      if (trustedCert != null) {
        // A chain whose last certificate is itself the trusted CA does not repeat it.
        if (!trustedCert.equals(toVerify)) {
          result.add(trustedCert);
        }
        return result;
      }

      X509Certificate signingCert = null;
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate candidate = (X509Certificate) i.next();
        if (signed(toVerify, candidate)) {
          i.remove();
          signingCert = candidate;
          break;
        }
      }
      if (signingCert == null) {
        throw new SSLPeerUnverifiedException(
            "Failed to find a trusted cert that signed " + toVerify.getSubjectX500Principal());
      }
      result.add(signingCert);
    }
  }

  private static boolean signed(X509Certificate cert, X509Certificate signingCert) {
    if (!cert.getIssuerX500Principal().equals(signingCert.getSubjectX500Principal())) {
      return false;
    }
    try {
      cert.verify(signingCert.getPublicKey());
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
