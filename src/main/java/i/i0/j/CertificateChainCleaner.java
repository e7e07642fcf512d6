package i.i0.j;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Given a certificate chain provided by a server, this class removes certificates that are
 * neither trusted nor useful in validating the server's certificate.
 */
public abstract class CertificateChainCleaner {
  /**
   * Returns a copy of the certificate chain with unexpected certificates removed.
   *
   * @throws SSLPeerUnverifiedException if no trusted root can be found for {@code chain}.
   */
  public abstract List<Certificate> a(List<? extends Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;



  public static final Companion Companion = new Companion(null);

  public static final class Companion {


    /**
     * The argument is ignored. This only forwards to the private constructor and is used with null
     * above.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    private Companion() {
    }

    /**
     * Which cleaner is returned depends entirely on the object from i.i0.h.e_2.c.a().
     */
    public final CertificateChainCleaner a(X509TrustManager trustManager) {
      Intrinsics.checkParameterIsNotNull(trustManager, "trustManager");
      return i.i0.h.e_2.c.a().a(trustManager);
    }
  }

}
