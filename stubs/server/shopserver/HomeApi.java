/*
 * Part of the shop server's replacement: the endpoints of the home tab and its pages.
 */
package shopserver;

class HomeApi {

    static void register(ShopServer s) {
    }
}
