package unnamed;

public final class CodedException extends Exception {

    public final ErrorCode code;
    public final int subCode;

    // Set bits in mask mark arguments that take their default value.
    public CodedException(ErrorCode code, int subCode, Exception reason, int mask) {
        // The message is the code's name. Mask bit 4 drops the cause, and bit 2 forces subCode to
        // 0.
        super(code.name(), (mask & 4) != 0 ? null : reason);
        this.code = code;
        this.subCode = (mask & 2) != 0 ? 0 : subCode;
    }
}
