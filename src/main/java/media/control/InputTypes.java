/*
 * Classifies an Android input-type bit field as a password field. It masks the value down to its
 * class and variation bits and compares the result with each password combination. isAnyPassword
 * joins the hidden and visible checks.
 */
package media.control;

import android.text.InputType;

public class InputTypes {

    public static boolean isAnyPassword(int inputType) {
        return isPasswordInputType(inputType) || isVisiblePassword(inputType);
    }

    public static boolean isVisiblePassword(int inputType) {
        // Masking first drops flag bits such as multi-line, so a visible-password text field still
        // matches when flags are set.
        return (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public static boolean isPasswordInputType(int inputType) {
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }
}
