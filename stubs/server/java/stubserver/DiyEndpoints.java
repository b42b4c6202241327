/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's diy screens.
 */
package stubserver;

final class DiyEndpoints {

    static void register(StubServer s) {
    }
}
