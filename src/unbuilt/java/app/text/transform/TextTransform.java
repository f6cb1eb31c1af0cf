/*
 * create returns an identity transform that gives back the very same input reference, including
 * null; subclasses supply other behaviour through transform.
 */
package app.text.transform;

public abstract class TextTransform {
    public static TextTransform create() {
        return new IdentityTransform();
    }

    public abstract String transform(String input);

    private static class IdentityTransform extends TextTransform {

        @Override
        public String transform(final String s) {
            return s;
        }

    }

}
