/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's social screens.
 */
package stubserver;

final class SocialEndpoints {

    static void register(StubServer s) {
    }
}
