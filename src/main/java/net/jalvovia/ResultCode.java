package net.jalvovia;

public abstract class ResultCode implements HttpClient {
    public int code;

    /**
     * Only the code is kept. The first argument is not stored.
     */
    public ResultCode(int unused, int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
