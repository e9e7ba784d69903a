// Stand-in for the one-key sign-in SDK's auth page configuration (the SDK is not rebuilt): the two
// agreements the page links to and the action of its "other way to log in" button.
package e.e.a.i;

public class UiConfig {
    public final String userAgreementName;
    public final String userAgreementUrl;
    public final String privacyName;
    public final String privacyUrl;
    public final Runnable otherLoginAction;

    private UiConfig(Builder builder) {
        userAgreementName = builder.userAgreementName;
        userAgreementUrl = builder.userAgreementUrl;
        privacyName = builder.privacyName;
        privacyUrl = builder.privacyUrl;
        otherLoginAction = builder.otherLoginAction;
    }

    public static class Builder {
        private String userAgreementName, userAgreementUrl, privacyName, privacyUrl;
        private Runnable otherLoginAction;

        public Builder setAppPrivacyOne(String name, String url) {
            userAgreementName = name;
            userAgreementUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyName = name;
            privacyUrl = url;
            return this;
        }

        public Builder setOtherLoginAction(Runnable action) {
            otherLoginAction = action;
            return this;
        }

        public UiConfig build() {
            return new UiConfig(this);
        }
    }
}
