package i.i0.j;

import java.security.cert.X509Certificate;

/**
 * An index of trusted root certificates.
 */
public interface e_2 {
  /**
   * Returns the trusted CA certificate that issued and signed {@code cert}, or null if none did.
   */
  X509Certificate a(X509Certificate cert);
}
