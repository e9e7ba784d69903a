// Stand-in for the one-key sign-in SDK (a carrier sign-in service, not rebuilt). It keeps what it
// is given; with no carrier here every init, pre-login and auth page request reports failure
// (code 1022) through the listener it was given.
package e.e.a;

import android.content.Context;

import e.e.a.h.AuthListener;
import e.e.a.h.InitListener;
import e.e.a.h.OneKeyLoginListener;
import e.e.a.h.OpenAuthListener;
import e.e.a.h.PreLoginListener;
import e.e.a.i.UiConfig;

public class AuthSdk {
    public static final int NO_CARRIER = 1022;
    private static final String NO_CARRIER_MESSAGE = "no carrier network for one-key sign-in";
    private static final AuthSdk INSTANCE = new AuthSdk();

    private AuthListener authListener;
    private UiConfig portraitConfig;
    private UiConfig landscapeConfig;
    private boolean visible = true;
    private boolean checkboxChecked;

    public static AuthSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(NO_CARRIER, NO_CARRIER_MESSAGE);
    }

    public void setPreLoginListener(PreLoginListener listener) {
        listener.getPhoneInfoStatus(NO_CARRIER, NO_CARRIER_MESSAGE);
    }

    public void setUiConfig(UiConfig portrait, UiConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean isFinish, OpenAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(NO_CARRIER, NO_CARRIER_MESSAGE);
        if (authListener != null) authListener.getAuthCode(NO_CARRIER, NO_CARRIER_MESSAGE);
    }

    /** No auth page is ever open here, so there is nothing to close. */
    public void finishAuth() {
    }

    /** No auth page or second dialog is ever open here, so there is nothing to close. */
    public void dismissLoginAuth() {
    }

    public void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    public void setVisibility(boolean visibility) {
        visible = visibility;
    }

    public void setCheckboxChecked(boolean checked) {
        checkboxChecked = checked;
    }

    public UiConfig getPortraitConfig() {
        return portraitConfig;
    }

    public UiConfig getLandscapeConfig() {
        return landscapeConfig;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isCheckboxChecked() {
        return checkboxChecked;
    }
}
