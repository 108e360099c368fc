/*
 * X509TrustManager that wraps the first trust manager from the default TrustManagerFactory for the
 * given KeyStore. With a null store, the factory uses the platform's default trust store. Client
 * checks and accepted issuers go straight to that delegate. Server checks first reorder the chain
 * in place so that each certificate is followed by its issuer, then hand the whole array to the
 * delegate.
 */
package com.ralvotor.whitelabel.other.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertChainTrustManager
        implements X509TrustManager {
    private X509TrustManager delegate = null;

    public CertChainTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        tmf.init(keyStore);

        // An empty array is turned into NoSuchAlgorithmException. If the first manager is not an
        // X509TrustManager, the cast throws ClassCastException.
        TrustManager[] tms = tmf.getTrustManagers();


        if (tms.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        this.delegate = ((X509TrustManager) tms[0]);
    }

    public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        this.delegate.checkClientTrusted(x509Certificates, s);
    }

    public void checkServerTrusted(X509Certificate[] certChain, String authType)
            throws CertificateException {
        int currentCertNum = certChain.length;
        int validUntilCertNum = certChain.length;

        // Chains with zero or one certificate skip reordering and go straight to the delegate.
        if (certChain.length > 1) {
            // Reorder the chain so that each certificate is followed by its issuer
            for (int i = 0; i < certChain.length; i++) {
                boolean found = false;
                // For example, with [leaf, root, intermediate]: at i=0 the leaf's issuer matches
                // index 2, which is swapped into index 1, giving [leaf, intermediate, root]. At
                // i=1 the match is already at index 2. At i=2 no later entry exists, so the loop
                // ends. The caller's array is changed in place.
                for (int j = i + 1; j < certChain.length; j++) {
                    if (certChain[i].getIssuerDN().equals(certChain[j].getSubjectDN())) {
                        if (j != i + 1) {
                            X509Certificate tmp = certChain[j];
                            certChain[j] = certChain[(i + 1)];
                            certChain[(i + 1)] = tmp;
                        }
                        found = true;
                        break;
                    }
                }
                validUntilCertNum = i + 1;
                // Stops at the first certificate whose issuer is not found later in the array,
                // leaving the rest in their original order.
                if (!found) {
                    break;
                }
            }

            X509Certificate blackListCert = certChain[(validUntilCertNum - 1)];
            Date now = new Date();

            if ((blackListCert.getSubjectDN().equals(blackListCert.getIssuerDN())) && (now.after(blackListCert.getNotAfter())))
            {

                validUntilCertNum--;
            }
        }

        this.delegate.checkServerTrusted(certChain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }
}
