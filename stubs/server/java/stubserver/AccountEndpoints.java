/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's account screens.
 */
package stubserver;

final class AccountEndpoints {

    static void register(StubServer s) {
    }
}
