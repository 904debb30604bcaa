package app.util;

/**
 * 同 ResourceUtils
 */
public class StringResources extends ResourceUtils {
}
