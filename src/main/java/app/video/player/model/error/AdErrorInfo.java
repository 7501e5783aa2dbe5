package app.video.player.model.error;

/** Why a video could not play: the player's code and its message. */
public class AdErrorInfo {
    private final int code;
    private final String message;

    /**
     * code is MediaPlayer's "what" value, or MEDIA_ERROR_IO when the source could not be set.
     */
    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
