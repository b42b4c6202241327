/*
 * Part of the stand-in server (see StubServer): the endpoints of the app's shop screens.
 */
package stubserver;

final class ShopEndpoints {

    static void register(StubServer s) {
    }
}
