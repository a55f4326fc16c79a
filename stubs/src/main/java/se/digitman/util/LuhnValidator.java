/*
 * Stand-in for outside code that no registry serves (se.digitman.util), written from this
 * project's callers: only the members they use.
 */
package se.digitman.util;

/**
 * Checks a number, such as a Swedish corporate identity number, by the Luhn (modulus 10) rule.
 * Dashes, plus signs and spaces between the digits are ignored; any other character makes the
 * number invalid. An empty number passes, since the callers check its length themselves.
 */
public class LuhnValidator {

    private final String number;

    public LuhnValidator(String number) {
        this.number = number;
    }

    public boolean isValid() {
        if (number == null) {
            return false;
        }
        String digits = number.replaceAll("[-+\\s]", "");
        if (!digits.matches("[0-9]*")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
