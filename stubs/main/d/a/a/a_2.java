package d.a.a;

/**
 * Stand-in for the app's hidden string table: it decodes nothing. A string id reads the system
 * property of that name, and without one stays its own text (String.valueOf(id)).
 */
public final class a_2 {

    public static String a(long id) {
        String key = String.valueOf(id);
        return System.getProperty(key, key);
    }
}
