/* Stand-in for the Facebook SDK's GameRequestContent (the Facebook SDK is not served here): a title and a message. */
package com.facebook.share.model;

public class GameRequestContent {
    private final String title;
    private final String message;

    private GameRequestContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /** Builder: b(title), a(message), a() builds. */
    public static class a {
        private String title;
        private String message;

        public a b(String title) {
            this.title = title;
            return this;
        }

        public a a(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent a() {
            return new GameRequestContent(title, message);
        }
    }
}
