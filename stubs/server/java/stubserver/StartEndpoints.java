/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's start screens.
 */
package stubserver;

final class StartEndpoints {

    static void register(StubServer s) {
    }
}
