/*
 * A single-method contract that maps a non-null X.509 certificate to another one, or to null.
 */
package app.cert;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.security.cert.X509Certificate;

public interface CertificateTransformer {

    @Nullable
    X509Certificate transform(
            @NotNull X509Certificate certificate);
}
