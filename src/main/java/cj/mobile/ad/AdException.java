package cj.mobile.ad;

public class AdException extends BaseException {

    public AdException(ErrorCode errorCode) {
        super(errorCode);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
