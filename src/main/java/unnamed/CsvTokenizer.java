package unnamed;

import java.util.NoSuchElementException;

public final class CsvTokenizer {
    private String input;
    private String token;
    private int start;
    private int end;

    /**
     * Resets the tokenizer to the start of s; s must not be null.
     */
    public final void setInput(String s) {
        this.input = s;
        this.end = s.indexOf(",", this.start = 0);
    }

    // Returns the text up to the next comma; text after the last comma is never returned.
    public final String nextToken() {
        // With input "a,b,c" the calls return "a" then "b", then throw, because "c" has no comma
        // after it.
        if(!(this.end != -1 && this.start <= this.end)) {
            throw new NoSuchElementException();
        } else {
            this.token = this.input.substring(this.start, this.end);
            this.end = this.input.indexOf(",", this.start = this.end + 1);
            return this.token;
        }
    }
}
