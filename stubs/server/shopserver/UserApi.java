/*
 * Part of the shop server's replacement: the endpoints of the account jobs.
 */
package shopserver;

import com.google.gson.JsonObject;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

class UserApi {

    static void register(ShopServer s) {
        Store db = s.store;
        s.route("Api/Users/getUserInfo", r -> {
            JsonObject user = db.find("users", "uid", r.get("uid"));
            if (user == null) {
                return fail(4001, "用户不存在");
            }
            return ok(Store.pick(user, "uid", "nick_name", "sex", "birthday", "contact", "head_pic"));
        });
    }
}
