package app.config.model;

public class ResigningSettings {
    private String signingIdentity;
    private String provisioningProfile;
    private String hash;

    public void setSigningIdentity(String signingIdentity) {
        this.signingIdentity = signingIdentity;
    }

    public void setProvisioningProfile(String provisioningProfile) {
        this.provisioningProfile = provisioningProfile;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
