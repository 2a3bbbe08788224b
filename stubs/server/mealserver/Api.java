// Stand-in for the app's server, which cannot be had: this file is part of a small working
// replacement that keeps its own data and answers the URLs the app calls.
package mealserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static mealserver.Call.obj;

/**
 * Every route. P1 = /api/index.php, P2 = /api/v1; {ms} is a cache-busting time, ignored. Writes
 * answer {"error":false,...}; refusals {"error":true,"message":...} with a 4xx status, except
 * register/authenticate, whose refusals the app reads only from a 200 reply.
 */
final class Api implements HttpHandler {
    private final MealServer server;

    Api(MealServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Call c = new Call(exchange);
        try {
            synchronized (server) {
                // Accounts, passwords and api tokens travel over HTTPS only.
                if (!(exchange instanceof HttpsExchange) && c.at("api")) throw new Call.Refused(403, "the api needs https");
                if (c.at("api/v1")) account(c);
                else if (c.at("api/index.php")) api(c);
                else if (c.at("images")) pictures(c);
                else if (c.at("uploads/profile") && c.is("*")) uploaded(c);
                else throw notFound(c);
            }
        } catch (Call.Refused r) {
            c.error(r.status, r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            c.error(500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static Call.Refused notFound(Call c) {
        return new Call.Refused(404, "no route for " + c.exchange.getRequestURI().getRawPath());
    }

    // ---- P2: register, authenticate, profile ----

    private void account(Call c) throws IOException {
        if (c.is("user/register")) {
            c.requirePost();
            String email = c.optField("email").trim(), friend = c.optField("redeem_code").trim();
            if (!email.isEmpty() && server.find(u -> u.email.equalsIgnoreCase(email)) != null) {
                refuseAccount(c, "user_email_already_registered", "The e-mail " + email + " is already registered");
            } else if (!friend.isEmpty() && server.find(u -> u.redeemCode.equalsIgnoreCase(friend)) == null) {
                refuseAccount(c, "user_redeem_code_not_found", "No user has the redeem code " + friend);
            } else {
                // An empty e-mail makes a guest account: the app registers with whatever its prefs hold.
                MealServer.User u = server.newUser();
                u.email = email;
                u.password = c.optField("password");
                u.firstName = c.optField("firstname");
                u.lastName = c.optField("lastname");
                u.gender = c.optField("gender");
                u.age = c.optField("age");
                u.country = c.optField("country");
                u.referredBy = friend;
                accountReply(c, u);
            }
        } else if (c.is("user/authenticate")) {
            c.requirePost();
            String email = c.optField("email").trim();
            MealServer.User u = email.isEmpty() ? null : server.find(x -> x.email.equalsIgnoreCase(email));
            if (u == null) refuseAccount(c, "user_not_found", "No user has the e-mail " + email);
            else if (!u.password.equals(c.optField("password"))) refuseAccount(c, "user_wrong_password", "Wrong password");
            else accountReply(c, u);
        } else if (c.is("user/profile")) {
            MealServer.User u = userOf(c.optField("api_token"));
            String picture = u.picture == null ? "" : MealServer.SITE + "uploads/profile/" + u.id + ".jpg";
            c.json(200, obj("user", obj("id", u.id, "email", u.email, "firstname", u.firstName, "lastname", u.lastName,
                    "gender", u.gender, "age", u.age, "country", u.country, "weight", u.weight, "height", u.height,
                    "redeem_code", u.redeemCode, "profile_picture", URLEncoder.encode(picture, StandardCharsets.UTF_8))));
        } else {
            throw notFound(c);
        }
    }

    /** Register and authenticate answer alike: the token in "message", the user's own referral code. */
    private static void accountReply(Call c, MealServer.User u) throws IOException {
        c.json(200, obj("error", false, "status", "success", "message", u.token, "redeem_code", u.redeemCode));
    }

    private static void refuseAccount(Call c, String code, String message) throws IOException {
        c.json(200, obj("error", true, "status", "error", "code", code, "message", message));
    }

    private MealServer.User userOf(String token) {
        MealServer.User u = token.isEmpty() ? null : server.user(token);
        if (u == null) throw new Call.Refused(401, "unknown api token");
        return u;
    }

    // ---- P1 ----

    private void api(Call c) throws IOException {
        Catalogue cat = server.catalogue;
        // The catalogue, by the client's created/updated cursors.
        if (c.is("recipes/*/*")) c.response(cat.since(cat.recipes, c.raw(1), c.raw(2)));
        else if (c.is("insights/*/*")) c.response(cat.since(cat.insights, c.raw(1), c.raw(2)));
        else if (c.is("publicity/list/**")) c.response(cat.ads.deepCopy());
        else if (c.is("deletedrecipes/list/**")) c.response(cat.removed.deepCopy());
        else if (c.is("filters/**")) c.response(cat.filters.deepCopy());
        // Meal plans, meals, meal entries: POSTed forms, kept under the client's ids.
        else if (c.is("mainmeal/create") || c.is("mainmeal/update")) save(c, r -> r.plans, "name,description,price", "day,month,year,period,template");
        else if (c.is("simplemeal/create") || c.is("simplemeal/update")) save(c, r -> r.meals, "name", "rank,id_main,day,month,year");
        else if (c.is("recipemeal/create") || c.is("recipemeal/update")) save(c, r -> r.mealRecipes, "name,secondargument", "id_simple_meal,id_recipe,type");
        else if (c.is("mainmeal/delete/*/*/*")) deletePlan(c, records(c, 3), c.num(2));
        else if (c.is("simplemeal/delete/*/*/*")) deleteMeal(c, records(c, 3), c.num(2));
        else if (c.is("recipemeal/delete/*/*/*")) ok(c, records(c, 3).mealRecipes.remove(c.num(2)), "deleted");
        else if (c.is("mainmeal/list/*/*")) c.response(plans(records(c, 2)));
        // Shopping lists and items: all GET, values in the path.
        else if (c.is("shoppinglist/create/*/*/*/*/*/*")) {
            JsonObject l = obj("id_local", c.num(6), "title", c.text(3), "isRecipe", c.num(4), "isDefault", c.num(5));
            records(c, 2).shoppingLists.put(c.num(6), l);
            c.ok("saved " + c.num(6));
        } else if (c.is("shoppinglist/default/*/*/*/*")) {
            JsonObject l = found(records(c, 3).shoppingLists.get(c.num(2)), "shopping list");
            l.addProperty("isDefault", c.num(4));
            c.ok("updated " + c.num(2));
        } else if (c.is("shoppinglist/delete/*/*")) {
            records(c, 3).shoppingItems.remove(c.num(2));
            ok(c, records(c, 3).shoppingLists.remove(c.num(2)), "deleted");
        } else if (c.is("shoppinglist/*/*/additem/*/*/*/*")) {
            JsonObject item = obj("id_local", c.num(6), "text", c.text(4), "isSelected", c.num(5));
            // The list itself may still be on its way (the app sends both at once): not required.
            records(c, 2).shoppingItems.computeIfAbsent(c.num(1), k -> new LinkedHashMap<>()).put(c.num(6), item);
            c.ok("saved " + c.num(6));
        } else if (c.is("shoppinglist/*/*")) c.response(shoppingLists(records(c, 1)));
        else if (c.is("shoppinglistitem/select/*/*/*/*/*")) {
            JsonObject item = found(records(c, 4).shoppingItems.getOrDefault(c.num(2), Map.of()).get(c.num(3)), "item");
            item.addProperty("isSelected", c.num(5));
            c.ok("updated " + c.num(3));
        } else if (c.is("shoppinglistitem/delete/*/*/*/*")) {
            ok(c, records(c, 4).shoppingItems.getOrDefault(c.num(2), new LinkedHashMap<>()).remove(c.num(3)), "deleted");
        }
        // Profile changes: these need a registered token.
        else if (c.is("user/update/*/*/*/*/*/*")) {
            MealServer.User u = userOf(c.raw(2));
            u.weight = c.text(3);
            u.height = c.text(4);
            u.age = c.text(5);
            u.country = c.text(6);
            c.ok("profile updated");
        } else if (c.is("user/subscribed/*/*/*")) {
            userOf(c.raw(2)).subscribed = c.num(3) == 1;
            c.ok("subscription updated");
        } else if (c.is("user/updatepassword")) {
            c.requirePost();
            MealServer.User u = userOf(c.field("token"));
            if (c.field("password").isEmpty()) throw new Call.Refused(400, "empty password");
            u.password = c.field("password");
            c.ok("password updated");
        } else if (c.is("user/upload")) {
            c.requirePost();
            MealServer.User u = userOf(c.field("token"));
            try {
                byte[] picture = Base64.getMimeDecoder().decode(c.field("image")); // it has line breaks
                if (picture.length == 0) throw new IllegalArgumentException();
                u.picture = picture;
            } catch (IllegalArgumentException e) {
                throw new Call.Refused(400, "image is empty or not Base64");
            }
            c.ok("picture uploaded");
        }
        // Credits, bought recipes, favourites.
        else if (c.is("user/transactions/create/*/*/*/*/*/*")) {
            List<JsonObject> list = records(c, 3).transactions;
            list.add(obj("id", list.size() + 1, "type", c.text(4), "credit_amount", c.num(5), "money_amount", c.num(6),
                    "description", c.text(7), "date", c.text(8)));
            c.ok("saved " + list.size());
        } else if (c.is("user/transactions/list/*/**")) {
            JsonArray out = new JsonArray();
            records(c, 3).transactions.forEach(t -> out.add(t.deepCopy()));
            c.response(out);
        } else if (c.is("recipe/bought/add/*/*/**") || c.is("recipe/favorite/add/*/*/**")) {
            // The bought date comes unencoded: its space ends the request target, so only the
            // date part (or nothing) arrives. It is not kept.
            if (cat.recipe(c.num(3)) == null) throw new Call.Refused(404, "no recipe " + c.num(3));
            idsOf(c, 4).add(c.num(3));
            c.ok("added " + c.num(3));
        } else if (c.is("recipe/bought/delete/*/*/**") || c.is("recipe/favorite/delete/*/*/**")) {
            idsOf(c, 4).remove(c.num(3));
            c.ok("removed " + c.num(3));
        } else if (c.is("recipe/bought/list/*/**") || c.is("recipe/favorite/list/*/**")) {
            String key = c.is("recipe/bought/**") ? "id_recipe" : "recipe_id"; // as the app reads each
            JsonArray out = new JsonArray();
            for (int id : idsOf(c, 3)) out.add(obj(key, id));
            c.response(out);
        }
        // The meal-plan report (the export host): meal/export/{token}/{title}/{ids,}/{emails,}/{note}.
        else if (c.is("meal/export/*/*/*/*/*")) export(c);
        else throw notFound(c);
    }

    private MealServer.Records records(Call c, int tokenSegment) {
        return server.records(c.raw(tokenSegment));
    }

    private Set<Integer> idsOf(Call c, int tokenSegment) {
        MealServer.Records r = records(c, tokenSegment);
        return c.is("recipe/bought/**") ? r.bought : r.favorites;
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) throw new Call.Refused(404, "no such " + what);
        return o;
    }

    /** Deletes succeed whether or not the record is there: the app sends a plan's parts' deletes at once. */
    private static void ok(Call c, Object removed, String what) throws IOException {
        c.ok(what + (removed == null ? " (was not there)" : ""));
    }

    /** Keeps the POSTed record under its id, with these text and number fields. */
    private void save(Call c, Function<MealServer.Records, Map<Integer, JsonObject>> kind, String texts, String numbers)
            throws IOException {
        c.requirePost();
        JsonObject o = obj("id", c.numField("id"));
        for (String k : texts.split(",")) o.addProperty(k, c.optField(k));
        for (String k : numbers.split(",")) o.addProperty(k, c.numField(k));
        kind.apply(server.records(c.field("token"))).put(c.numField("id"), o);
        c.ok("saved " + c.numField("id"));
    }

    private static void deletePlan(Call c, MealServer.Records r, int planId) throws IOException {
        for (JsonObject meal : new ArrayList<>(r.meals.values())) {
            if (meal.get("id_main").getAsInt() == planId) deleteMeal(null, r, meal.get("id").getAsInt());
        }
        ok(c, r.plans.remove(planId), "deleted");
    }

    private static void deleteMeal(Call c, MealServer.Records r, int mealId) throws IOException {
        r.mealRecipes.values().removeIf(e -> e.get("id_simple_meal").getAsInt() == mealId);
        Object removed = r.meals.remove(mealId);
        if (c != null) ok(c, removed, "deleted");
    }

    /** The plans with their meals, each meal with its entries, as LISTMAINMEAL returns them. */
    private static JsonArray plans(MealServer.Records r) {
        JsonArray out = new JsonArray();
        for (JsonObject plan : r.plans.values()) {
            JsonObject p = plan.deepCopy();
            p.add("meals", children(r.meals, "id_main", plan.get("id").getAsInt()));
            for (JsonElement meal : p.getAsJsonArray("meals")) {
                JsonObject m = meal.getAsJsonObject();
                m.add("recipes", children(r.mealRecipes, "id_simple_meal", m.get("id").getAsInt()));
            }
            out.add(p);
        }
        return out;
    }

    private static JsonArray children(Map<Integer, JsonObject> records, String parentKey, int parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : records.values()) {
            if (o.get(parentKey).getAsInt() == parentId) out.add(o.deepCopy());
        }
        return out;
    }

    private static JsonArray shoppingLists(MealServer.Records r) {
        JsonArray out = new JsonArray();
        for (JsonObject list : r.shoppingLists.values()) {
            JsonObject l = list.deepCopy();
            JsonArray items = new JsonArray();
            r.shoppingItems.getOrDefault(l.get("id_local").getAsInt(), Map.of()).values().forEach(i -> items.add(i.deepCopy()));
            l.add("items", items);
            out.add(l);
        }
        return out;
    }

    /** Title and note went through URLEncoder; ids and addresses are plain comma lists. */
    private void export(Call c) throws IOException {
        MealServer.Records records = records(c, 2);
        List<Integer> picked = new ArrayList<>();
        List<String> recipients = new ArrayList<>();
        for (String s : c.raw(4).split(",")) {
            if (s.isBlank()) continue;
            int id = Call.toInt(s, "plan id"); // the app's list may hold a plan twice
            if (!picked.contains(id)) picked.add(id);
        }
        for (String s : c.raw(5).split(",")) {
            if (s.isBlank()) continue;
            if (!s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Call.Refused(400, "not an e-mail address: " + s);
            recipients.add(s.trim());
        }
        if (picked.isEmpty() || recipients.isEmpty()) throw new Call.Refused(400, "pick at least one plan and one recipient");
        picked.removeIf(id -> !records.plans.containsKey(id));
        if (picked.isEmpty()) throw new Call.Refused(404, "none of the picked meal plans is stored for this token");
        String subject = c.text(3).isBlank() ? "Meal plan report" : c.text(3);
        String body = MealReport.text(subject, records, picked, c.text(6));
        server.mails.add(new MealServer.SentMail(c.raw(2), recipients, subject, body));
        c.ok("report sent to " + String.join(", ", recipients));
    }

    // ---- pictures ----

    /** Any path under /images/: a generated picture, so that every catalogue picture loads. */
    private void pictures(Call c) throws IOException {
        String path = c.rest();
        boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
        c.send(200, jpeg ? "image/jpeg" : "image/png", server.catalogue.picture(path));
    }

    /** /uploads/profile/{user id}.jpg: the picture that user uploaded, as uploaded. */
    private void uploaded(Call c) throws IOException {
        String name = c.raw(0);
        MealServer.User u = server.find(x -> name.equals(x.id + ".jpg"));
        if (u == null || u.picture == null) throw new Call.Refused(404, "no such picture");
        byte[] b = u.picture;
        boolean png = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        c.send(200, png ? "image/png" : "image/jpeg", b);
    }
}
