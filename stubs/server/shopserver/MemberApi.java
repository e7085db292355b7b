/*
 * Part of the shop server's replacement: the endpoints of the member pages.
 */
package shopserver;

class MemberApi {

    static void register(ShopServer s) {
    }
}
