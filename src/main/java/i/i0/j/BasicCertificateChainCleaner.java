/*
 * Indexes a set of CA certificates by subject principal. Given a certificate, it returns the CA
 * among them whose public key verifies that certificate's signature, or null if none does. The
 * constructor fills the map once, lookups only read it, and equality and hashing depend on that
 * map alone.
 */
package i.i0.j;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Finds the issuer of a certificate among a fixed set of CA certificates, indexed by their subject
 * principal.
 */
public final class BasicCertificateChainCleaner implements e_2 {

  /**
   * Maps each subject principal to the CA certificates with that subject. LinkedHashSet keeps
   * candidates in constructor order and merges duplicate certificates into one entry.
   */
  private final Map<X500Principal, Set<X509Certificate>> caCertsByPrincipal = new LinkedHashMap<>();

  public BasicCertificateChainCleaner(X509Certificate... caCerts) {
    Intrinsics.checkParameterIsNotNull(caCerts, "caCerts");
    for (X509Certificate caCert : caCerts) {
      X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
      Intrinsics.checkExpressionValueIsNotNull(subjectX500Principal, "caCert.subjectX500Principal");

      // Several CAs can share one subject, for example a re-keyed CA, so each principal holds a
      // set that is created the first time that principal appears.
      Set<X509Certificate> mutableSet = this.caCertsByPrincipal.get(subjectX500Principal);
      if (mutableSet == null) {
        mutableSet = new LinkedHashSet<>();
        this.caCertsByPrincipal.put(subjectX500Principal, mutableSet);
      }
      mutableSet.add(caCert);
    }
  }

  @Override
  public X509Certificate a(X509Certificate cert) {
    Intrinsics.checkParameterIsNotNull(cert, "cert");
    // Only CAs whose subject equals the certificate's issuer are candidates. An issuer absent from
    // the map returns null without any signature check.
    Set<X509Certificate> caCerts = this.caCertsByPrincipal.get(cert.getIssuerX500Principal());
    if (caCerts != null) {
      for (X509Certificate caCert : caCerts) {
        // verify throws when the key does not match or the signature is bad, so the first
        // candidate that does not throw wins. If every candidate throws, the result is null.
        try {
          cert.verify(caCert.getPublicKey());
          return caCert;
        } catch (Exception e) {
          // not signed by this CA
        }
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // Map and Set equality ignore insertion order, so two cleaners built from the same CAs in
    // different orders compare equal.
    if (!(other instanceof BasicCertificateChainCleaner)) return false;
    return Intrinsics.areEqual(((BasicCertificateChainCleaner) other).caCertsByPrincipal,
        this.caCertsByPrincipal);
  }

  @Override
  public int hashCode() {
    return caCertsByPrincipal.hashCode();
  }
}
