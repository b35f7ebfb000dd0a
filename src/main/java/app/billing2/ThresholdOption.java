/*
 * Immutable pairing of a display label with an integer threshold, compared and hashed by both
 * fields.
 */
package app.billing2;

public final class ThresholdOption {
    public final String displayText;
    public final int thresholdValue;

    public ThresholdOption(String displayText, int thresholdValue) {
        this.displayText = displayText;
        this.thresholdValue = thresholdValue;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise both the label text and the value must match. A
        // null displayText makes equals and hashCode throw NullPointerException.
        if (this != other) {
            if (other instanceof ThresholdOption) {
                ThresholdOption that = (ThresholdOption)other;
                if (this.displayText.equals(that.displayText) && this.thresholdValue == that.thresholdValue) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int textHash = this.displayText.hashCode();
        // Integer.hashCode returns the value itself, so a label hash of 10 and a value of 5 give
        // 10*31+5 = 315. Large hashes wrap on overflow.
        return textHash * 31 + Integer.hashCode(this.thresholdValue);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ThresholdOption(displayText=");
        builder.append(this.displayText);
        builder.append(", thresholdValue=");
        builder.append(this.thresholdValue);
        builder.append(")");
        String result = builder.toString();

        return result;
    }
}
