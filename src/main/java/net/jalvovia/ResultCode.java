package net.jalvovia;

public abstract class ResultCode implements HttpClient {
    public int code;

    /**
     * Only the second argument is kept. The first is not stored.
     */
    public ResultCode(int i, int i2) {
        this.code = i2;
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
