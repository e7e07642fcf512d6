package i.i0.h;

import i.i0.j.BasicCertificateChainCleaner;
import i.i0.j.CertificateChainCleaner;
import i.i0.j.TrustRootCertificateChainCleaner;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The platform: builds the certificate chain cleaner for a trust manager.
 */
public class e_2 {

  private static final e_2 platform = new e_2();

  public static final Companion c = new Companion(null);

  /**
   * Cleans chains against the CA certificates that {@code trustManager} accepts.
   */
  public CertificateChainCleaner a(X509TrustManager trustManager) {
    Intrinsics.checkParameterIsNotNull(trustManager, "trustManager");
    X509Certificate[] acceptedIssuers = trustManager.getAcceptedIssuers();
    return new TrustRootCertificateChainCleaner(new BasicCertificateChainCleaner(acceptedIssuers));
  }

  public static final class Companion {

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    private Companion() {
    }

    /**
     * Returns the platform this process runs on.
     */
    public final e_2 a() {
      return platform;
    }
  }
}
