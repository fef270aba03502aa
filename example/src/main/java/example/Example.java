package example;

/**
 * The example: does the caller's part for each job of the library and prints or shows the results.
 */
public class Example {
    public static void main(String[] args) {
    }
}
