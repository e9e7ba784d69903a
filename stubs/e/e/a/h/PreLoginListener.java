// Stand-in for a listener of the one-key sign-in SDK (not rebuilt): a status code and its message.
package e.e.a.h;

public interface PreLoginListener {
    void getPhoneInfoStatus(int code, String result);
}
