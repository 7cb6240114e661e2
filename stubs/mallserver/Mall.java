// Stand-in for the mall's server (both hosts the app calls): its in-memory state, seeded from
// seed.json, and the reply to each path the app calls. Replies are {code, message, data} with
// code 200 on success; a String data is what BaseResBean reads.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Mall {

    private static final String MOBILE = "1\\d{10}";

    private final JsonObject seed;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> addresses = new ArrayList<>(), cart = new ArrayList<>(), favors = new ArrayList<>(),
            appointments = new ArrayList<>(), orders = new ArrayList<>(), messages = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** The last code texted to each mobile (nothing is sent: tests read it here). */
    final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by path. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 100000;

    Mall(JsonObject seed) {
        this.seed = seed;
        for (JsonObject u : list("users")) users.put(l(u, "uid"), u.deepCopy());
    }

    /** The reply to a request, or null when no such path (or method) is served. */
    JsonObject handle(String method, String path, Map<String, String> p, Map<String, byte[]> up) {
        try {
            switch (method + " " + path) {
                // accounts
                case "POST /member/login": return ok("登录成功", login(p));
                case "GET /member/loginSMSCode": sendCode("login", p.get("mobile"), true); return ok("验证码已发送", null);
                case "GET /member/loginByCheckCode": {
                    useCode("login", p.get("mobile"), p.get("checkCode"), "验证码不正确");
                    return ok("登录成功", userView(byMobile(p.get("mobile"))));
                }
                case "GET /member/registerSMSCode": return ok("初始密码已发送", sendCode("register", p.get("mobile"), false));
                case "POST /member/register": return register(p);
                case "PUT /member/password": {
                    JsonObject u = user(p);
                    if (!s(u, "password").equals(p.get("oldPassword"))) throw new Fail(400, "原密码不正确");
                    u.addProperty("password", password(p.get("newPassword")));
                    return ok("修改密码成功", null);
                }
                case "GET /member/resetPwdSMSCode": sendCode("reset", p.get("mobile"), true); return ok("验证码已发送", p.get("mobile"));
                case "PUT /member/pwdReset": {
                    String pwd = password(p.get("newPassword"));
                    useCode("reset", p.get("mobile"), p.get("checkCode"), "验证码不正确");
                    byMobile(p.get("mobile")).addProperty("password", pwd);
                    return ok("重置密码成功", null);
                }
                case "PUT /member/userProfile": return profile(p);
                case "PUT /member/account": {
                    JsonObject u = user(p);
                    String account = need(p, "account").trim();
                    for (JsonObject o : users.values())
                        if (o != u && (account.equals(s(o, "account")) || account.equals(s(o, "mobile"))))
                            throw new Fail(400, "该账户名已被使用");
                    u.addProperty("account", account);
                    return ok("修改账户名成功", null);
                }
                case "POST /member/avatar": {
                    JsonObject u = user(p);
                    if (!up.containsKey("file")) throw new Fail(400, "请选择照片");
                    String name = p.get("file"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                    String file = "/img/avatar/" + l(u, "uid") + "-" + (++nextId) + ext;
                    files.put(file, up.get("file"));
                    u.addProperty("avatarFile", "@" + file);
                    return ok("头像上传成功", "@" + file);
                }
                case "GET /member/address": return ok("成功", views(addresses(user(p)), "id", "state", "province", "city", "area", "areaCode", "address", "contactor", "mobile"));
                case "POST /member/address": return saveAddress(user(p), null, p);
                case "PUT /member/address": return saveAddress(user(p), address(p), p);
                case "PUT /member/addressOption": {
                    JsonObject a = address(p);
                    for (JsonObject o : addresses(user(p))) o.addProperty("state", o == a ? 1 : 0);
                    return ok("设置默认收货地址成功", null);
                }
                case "DELETE /member/addressOption": {
                    JsonObject a = address(p);
                    addresses.remove(a);
                    List<JsonObject> left = addresses(user(p));
                    if (l(a, "state") == 1 && !left.isEmpty()) left.get(0).addProperty("state", 1);
                    return ok("删除收货地址成功", null);
                }
                case "GET /member/defaultAddress": {
                    for (JsonObject a : addresses(user(p))) if (l(a, "state") == 1) return ok("成功", a);
                    throw new Fail(404, "暂无收货地址");
                }
                case "POST /member/feedBack": {
                    user(p);
                    need(p, "typeName");
                    need(p, "content");
                    feedback.add(new HashMap<>(p));
                    return ok("感谢您的反馈", null);
                }
                case "GET /index/generalizedUrl": {
                    JsonObject u = byMobile(p.get("mobile"));
                    if (u == null) throw new Fail(404, "用户不存在");
                    JsonObject share = seed.getAsJsonObject("share").deepCopy();
                    share.addProperty("url", "@/share/invite?type=" + p.get("type") + "&code=" + l(u, "uid"));
                    return ok("成功", share);
                }

                // catalogue
                case "GET /temp/areaList": return ok("成功", seed.get("areas"));
                case "GET /index/getHomePageExhibition": area(num(p, "areaId")); return ok("成功", seed.get("home"));
                case "GET /product/mainClassList":
                case "GET /store/storeIndexMainClass": return ok("成功", views(subClasses(0), "uid", "name", "img"));
                case "GET /store/storeIndexSubClass": return ok("成功", views(subClasses(num(p, "uid")), "uid", "name", "img"));
                case "GET /product/classList": {
                    JsonObject data = new JsonObject();
                    data.add("classList", views(subClasses(num(p, "fatherId")), "uid", "name", "img"));
                    return ok("成功", data);
                }
                case "GET /product/subClassList": return subClassList(p);
                case "POST /product/productList": {
                    JsonObject f = filter(p);
                    JsonArray out = new JsonArray();
                    for (JsonObject pr : page(products(f, num(p, "areaId")), l(f, "offset"), l(f, "cnt")))
                        out.add(productView(pr));
                    return ok("成功", out);
                }
                case "POST /product/filterList":
                case "GET /product/filterList": return filterList(products(filter(p), num(p, "areaId")));
                case "GET /product/product": return ok("成功", productData(get("products", num(p, "spuId"), "商品"), num(p, "opId")));
                case "GET /product/productDetail": return ok("成功", s(get("products", num(p, "spuId"), "商品"), "detailsMobile"));
                case "GET /product/recommendProductList": {
                    JsonObject pr = get("products", num(p, "spuId"), "商品");
                    JsonArray out = new JsonArray();
                    for (JsonObject o : list("products"))
                        if (o != pr && (l(o, "classId") == l(pr, "classId") || l(o, "storeId") == l(pr, "storeId"))) out.add(productView(o));
                    return ok("成功", out);
                }
                case "GET /order/refundReasonList": return ok("成功", seed.get("refundReasons"));
                case "GET /order/serviceGuiderList": {
                    user(p);
                    JsonArray out = new JsonArray();
                    for (JsonObject g : list("guiders")) if (l(g, "storeId") == num(p, "storeId")) out.add(g);
                    return ok("成功", out);
                }
                case "GET /system/MemberAppUpdate": {
                    JsonObject u = seed.getAsJsonObject("update");
                    if (l(u, "sysType") == num(p, "sysType") && l(u, "versionCode") > num(p, "versionCode"))
                        return ok("发现新版本", pick(u, "versionCode", "url", "prompt", "force"));
                    return ok("已是最新版本", null);
                }

                // stores
                case "GET /store/resellerList": return sellerList(p, list("resellers"));
                case "GET /store/soloStoreList": {
                    List<JsonObject> solo = new ArrayList<>();
                    for (JsonObject st : list("stores")) if (l(st, "resellerId") == 0) solo.add(st);
                    return sellerList(p, solo);
                }
                case "GET /store/resellerBrandList": {
                    JsonArray out = new JsonArray();
                    for (JsonObject b : list("brands"))
                        for (JsonObject r : list("resellers"))
                            if (r.getAsJsonArray("brandIds").contains(new JsonPrimitive(l(b, "uid"))) && !showrooms(r, num(p, "areaId")).isEmpty()) {
                                out.add(pick(b, "uid", "name"));
                                break;
                            }
                    return ok("成功", out);
                }
                case "GET /store/resellerIndexHead": {
                    JsonObject r = get("resellers", num(p, "resellerId"), "品牌商");
                    JsonObject head = pick(r, "uid", "name", "rate", "rateCnt", "headImgUrl");
                    head.addProperty("logoUrl", s(r, "logoFile"));
                    head.addProperty("favorId", favorId(num(p, "opId"), "2", l(r, "uid")));
                    head.add("listRecordVOs", views(showrooms(r, num(p, "areaId")), "uid", "name", "address", "mobile"));
                    return ok("成功", head);
                }
                case "GET /store/storeIndexHead": {
                    JsonObject st = get("stores", num(p, "storeId"), "店铺"), seller = seller(st);
                    JsonObject head = pick(st, "uid", "name", "address", "mobile");
                    head.add("rate", seller.get("rate"));
                    head.add("rateCnt", seller.get("rateCnt"));
                    head.add("headImgUrl", seller.get("headImgUrl"));
                    head.add("logoUrl", seller.get("logoFile"));
                    head.addProperty("favorId", favorId(num(p, "opId"), sellerType(st), l(seller, "uid")));
                    return ok("成功", head);
                }
                case "GET /store/resellerInfo": return ok("成功", pick(get("resellers", num(p, "resellerId"), "品牌商"), "introduction", "address", "businessScope", "serviceAgreement"));
                case "GET /store/storeInfo": {
                    // read both as BrandStoreData and as BrandStoreInfo (two methods of RequestApi)
                    JsonObject st = get("stores", num(p, "storeId"), "店铺");
                    JsonObject info = pick(seller(st), "introduction", "businessScope", "serviceAgreement");
                    for (Map.Entry<String, JsonElement> e : pick(st, "uid", "name", "address", "mobile", "resellerId").entrySet()) info.add(e.getKey(), e.getValue());
                    return ok("成功", info);
                }
                case "GET /store/brandStoreList":
                    return ok("成功", views(showrooms(get("resellers", num(p, "resellerId"), "品牌商"), num(p, "areaId")), "uid", "name", "address", "mobile", "resellerId"));
                case "GET /store/storeProductGroup": {
                    JsonArray out = new JsonArray();
                    for (JsonObject g : list("groups"))
                        if (s(g, "sellerType").equals(p.get("storeType")) && l(g, "sellerId") == num(p, "storeId")) out.add(pick(g, "uid", "name"));
                    return ok("成功", out);
                }

                // favourites
                case "PUT /product/favorProduct": {
                    get("products", num(p, "spuId"), "商品");
                    return toggleFavor(user(p), "spu", num(p, "spuId"), "商品");
                }
                case "PUT /store/favorStore": {
                    String type = p.get("sellerType");
                    JsonObject seller = "2".equals(type) ? get("resellers", num(p, "sellerId"), "品牌商") : get("stores", num(p, "sellerId"), "店铺");
                    if (!"2".equals(type) && !("0".equals(type) && l(seller, "resellerId") == 0)) throw new Fail(400, "店铺类型不正确");
                    return toggleFavor(user(p), type, l(seller, "uid"), "店铺");
                }
                case "GET /product/favorProductList": {
                    JsonArray out = new JsonArray();
                    for (JsonObject f : page(favors(user(p), "spu"), num(p, "offset"), num(p, "cnt"))) {
                        JsonObject pr = find("products", l(f, "id")), v = pick(pr, "price", "promotePrice");
                        v.add("spuId", pr.get("uid"));
                        v.add("spuName", pr.get("name"));
                        v.addProperty("pic1", firstPic(pr));
                        out.add(v);
                    }
                    return ok("成功", out);
                }
                case "GET /store/favorStoreList": {
                    JsonObject u = user(p);
                    List<JsonObject> all = favors(u, "0");
                    all.addAll(favors(u, "2"));
                    all.sort(Comparator.comparingLong(f -> -l(f, "uid")));
                    JsonArray out = new JsonArray();
                    for (JsonObject f : page(all, num(p, "offset"), num(p, "cnt"))) {
                        JsonObject seller = find("2".equals(s(f, "type")) ? "resellers" : "stores", l(f, "id")), v = new JsonObject();
                        v.add("sellerId", seller.get("uid"));
                        v.add("sellerType", f.get("type"));
                        v.add("sellerName", seller.get("name"));
                        v.add("logoFile", seller.get("logoFile"));
                        v.add("rateCnt", seller.get("rateCnt"));
                        long sales = 0;
                        for (JsonObject pr : list("products"))
                            if (l(pr, "2".equals(s(f, "type")) ? "resellerId" : "storeId") == l(seller, "uid")) sales += l(pr, "salesCnt");
                        v.addProperty("saleCnt", sales);
                        out.add(v);
                    }
                    return ok("成功", out);
                }

                // appointments
                case "POST /store/appointment": return appoint(p);
                case "PUT /store/appointment": {
                    JsonObject u = user(p);
                    for (JsonObject a : appointments)
                        if (l(a, "id") == num(p, "uid") && l(a, "userId") == l(u, "uid")) {
                            appointments.remove(a);
                            return ok("取消预约成功", null);
                        }
                    throw new Fail(404, "预约不存在");
                }
                case "GET /store/appointmentList": return appointments(p, false);
                case "GET /store/productAppointmentList": return appointments(p, true);

                // cart
                case "GET /product/cartProductList": {
                    JsonArray out = new JsonArray();
                    for (JsonObject line : page(cart(user(p)), num(p, "offset"), num(p, "cnt"))) out.add(cartView(line));
                    return ok("成功", out);
                }
                case "PUT /product/cartProductList": return updateCart(p);

                // orders
                case "POST /order/order": return createOrders(p);
                case "GET /order/orderList": {
                    String state = p.containsKey("orderState") ? p.get("orderState") : "90";
                    long userId = l(user(p), "uid");
                    List<JsonObject> mine = new ArrayList<>();
                    for (JsonObject o : orders) if (l(o, "userId") == userId && inState(o, state)) mine.add(o);
                    return ok("成功", views(page(mine, num(p, "offset"), num(p, "cnt")), "uid", "orderSnBuyer", "storeName", "storeId", "resellerId",
                            "buyerState", "venderState", "serviceState", "createMode", "extend", "billPrice", "goodsList"));
                }
                case "GET /order/orderDetail": {
                    JsonObject o = order(p).deepCopy();
                    o.remove("userId");
                    return ok("成功", o);
                }
                case "POST /order/wxPayment": return ok("成功", wxPay(payable(p)));
                case "POST /order/aliPayment": {
                    JsonObject body = new JsonObject();
                    body.addProperty("body", aliPay(payable(p)));
                    return ok("成功", body);
                }
                case "PUT /order/orderCancellation": return move(order(p), 1, -1, 2, -1, "订单已取消");
                case "POST /order/orderConfirmation": return move(order(p), 4, -1, 5, -1, "已确认收货");
                case "POST /order/orderDelay": {
                    JsonObject o = order(p);
                    if (l(o, "buyerState") != 4 || l(o, "venderState") != 6 || l(o, "serviceState") != 0) throw new Fail(400, "当前订单不能延迟收货");
                    if (l(o, "extend") > 0) throw new Fail(400, "每笔订单只能延迟一次");
                    o.addProperty("extend", 1);
                    note(o, "orderNormalLogList", "已延长收货时间");
                    return ok("延迟收货成功", null);
                }
                case "DELETE /order/order": {
                    JsonObject o = order(p);
                    long b = l(o, "buyerState");
                    if (b != 2 && b != 7 && l(o, "serviceState") != 4) throw new Fail(400, "当前订单不能删除");
                    orders.remove(o);
                    return ok("删除订单成功", null);
                }
                case "POST /order/orderRefund": return refund(p);
                case "POST /order/orderComment": {
                    JsonObject o = order(p), comment = new JsonObject();
                    for (String k : new String[]{"productRate", "deliverRate", "serviceRate"}) comment.addProperty(k, Double.parseDouble(need(p, k)));
                    comment.add("productComments", JsonParser.parseString(need(p, "productComments")).getAsJsonArray());
                    JsonObject done = move(o, 5, -1, 6, -1, "评价成功");
                    o.add("comment", comment);
                    return done;
                }
                case "GET /index/msgList": {
                    List<JsonObject> mine = new ArrayList<>();
                    for (JsonObject m : messages)
                        if (l(m, "userId") == num(p, "userId") && (num(p, "msgType") == 0 || l(m, "msgType") == num(p, "msgType"))) mine.add(m);
                    return ok("成功", views(page(mine, num(p, "offset"), num(p, "cnt")), "uid", "msgType", "title", "content", "objectId", "gmtCreate"));
                }
                default: return null;
            }
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        } catch (NumberFormatException | IllegalStateException | JsonParseException e) {
            return reply(400, "参数格式不正确", null);
        }
    }

    // ---- accounts ----

    private JsonObject login(Map<String, String> p) {
        String account = p.containsKey("account") ? p.get("account") : "";
        for (JsonObject u : users.values())
            if ((account.equals(s(u, "account")) || account.equals(s(u, "mobile"))) && s(u, "password").equals(p.get("password")))
                return userView(u);
        throw new Fail(401, "账号或密码错误");
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = need(p, "mobile");
        if (byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
        String pwd = password(p.get("password"));
        useCode("register", mobile, p.get("checkcode"), "初始密码不正确");
        long uid = 1;
        for (long id : users.keySet()) uid = Math.max(uid, id + 1);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("mobile", mobile);
        u.addProperty("account", mobile);
        u.addProperty("password", pwd);
        u.addProperty("nickName", p.containsKey("nickname") ? p.get("nickname") : mobile);
        u.addProperty("gender", 0);
        u.addProperty("avatarFile", "");
        users.put(uid, u);
        return ok("注册成功", String.valueOf(uid));
    }

    private JsonObject profile(Map<String, String> p) {
        JsonObject u = user(p);
        if (!p.containsKey("nickName") && !p.containsKey("gender")) throw new Fail(400, "没有要修改的资料");
        if (p.containsKey("nickName")) {
            String name = p.get("nickName").trim();
            if (name.isEmpty() || name.length() > 50) throw new Fail(400, "昵称应为1到50个字");
            u.addProperty("nickName", name);
        }
        if (p.containsKey("gender")) {
            long gender = num(p, "gender");
            if (gender < 0 || gender > 3) throw new Fail(400, "性别不正确");
            u.addProperty("gender", gender);
        }
        return ok("修改成功", null);
    }

    private static JsonObject userView(JsonObject u) {
        return pick(u, "uid", "nickName", "avatarFile", "gender", "account", "mobile");
    }

    JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) if (s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    private JsonObject user(Map<String, String> p) {
        JsonObject u = users.get(num(p, "opId"));
        if (u == null) throw new Fail(401, "用户不存在");
        return u;
    }

    private String sendCode(String purpose, String mobile, boolean registered) {
        if (mobile == null || !mobile.matches(MOBILE)) throw new Fail(400, "请输入正确的手机号");
        if ((byMobile(mobile) != null) != registered) throw new Fail(400, registered ? "该手机号未注册" : "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + mobile, code);
        lastSms.put(mobile, code);
        return code;
    }

    private void useCode(String purpose, String mobile, String code, String wrong) {
        if (code == null || !code.equals(codes.get(purpose + mobile))) throw new Fail(400, wrong);
        codes.remove(purpose + mobile);
    }

    private static String password(String pwd) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) throw new Fail(400, "密码应为6到16位");
        return pwd;
    }

    // ---- addresses ----

    private List<JsonObject> addresses(JsonObject u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : addresses) if (l(a, "userId") == l(u, "uid")) mine.add(a);
        mine.sort(Comparator.comparingLong(a -> -l(a, "state")));
        return mine;
    }

    private JsonObject address(Map<String, String> p) {
        for (JsonObject a : addresses(user(p))) if (l(a, "id") == num(p, "addrId")) return a;
        throw new Fail(404, "收货地址不存在");
    }

    private JsonObject saveAddress(JsonObject u, JsonObject a, Map<String, String> p) {
        boolean add = a == null;
        if (add) {
            a = new JsonObject();
            a.addProperty("id", ++nextId);
            a.addProperty("userId", l(u, "uid"));
            a.addProperty("state", addresses(u).isEmpty() ? 1 : 0);
        }
        for (String k : new String[]{"province", "city", "area", "areaCode", "address", "contactor", "mobile"})
            if (p.get(k) != null) a.addProperty(k, p.get(k).trim());
        for (String k : new String[]{"province", "address", "contactor", "mobile"})
            if (s(a, k).isEmpty()) throw new Fail(400, "请填写完整的收货地址");
        if (add) addresses.add(a);
        return ok(add ? "收货地址保存成功" : "修改收货地址成功", String.valueOf(l(a, "id")));
    }

    // ---- catalogue ----

    private List<JsonObject> subClasses(long father) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("classes")) if (l(c, "fatherId") == father) out.add(c);
        return out;
    }

    private boolean inClass(JsonObject o, long classId) {
        JsonObject c = find("classes", l(o, "classId"));
        return classId == 0 || l(o, "classId") == classId || (c != null && l(c, "fatherId") == classId);
    }

    private JsonObject area(long areaId) {
        for (JsonObject a : list("areas")) if (l(a, "areaId") == areaId) return a;
        throw new Fail(404, "该城市暂未开通服务");
    }

    private JsonObject subClassList(Map<String, String> p) {
        long classId = num(p, "productClassId");
        get("classes", classId, "分类");
        JsonArray brands = new JsonArray();
        for (JsonObject b : list("brands"))
            for (JsonObject pr : products(new JsonObject(), num(p, "areaId")))
                if (l(pr, "brandId") == l(b, "uid") && inClass(pr, classId)) {
                    brands.add(pick(b, "uid", "name", "logo"));
                    break;
                }
        JsonObject data = new JsonObject();
        data.add("productClassList", views(subClasses(classId), "uid", "name", "img"));
        data.add("brandClassRecommendList", brands);
        return ok("成功", data);
    }

    private static JsonObject filter(Map<String, String> p) {
        String f = p.get("filter");
        return f != null && f.trim().startsWith("{") ? JsonParser.parseString(f).getAsJsonObject() : new JsonObject();
    }

    /** The products in the area matching a FilterBean's filter, in the order it asks for. */
    private List<JsonObject> products(JsonObject f, long areaId) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject pr : list("products")) {
            if (areaId != 0 && l(find("stores", l(pr, "storeId")), "areaId") != areaId) continue;
            if (!inClass(pr, l(f, "classId")) || !s(pr, "name").contains(s(f, "name"))) continue;
            for (String k : new String[]{"groupId", "storeId", "resellerId", "brandId"})
                if (l(f, k) != 0 && l(pr, k) != l(f, k)) continue next;
            if (price(pr) < l(f, "priceLow") || (l(f, "priceHigh") != 0 && price(pr) > l(f, "priceHigh"))) continue;
            if (f.has("filterList") && f.get("filterList").isJsonArray())
                for (JsonElement want : f.getAsJsonArray("filterList")) {
                    boolean has = false;
                    for (JsonElement prop : pr.getAsJsonArray("properties"))
                        has |= l(prop.getAsJsonObject(), "propGroupId") == l(want.getAsJsonObject(), "groupId")
                                && l(prop.getAsJsonObject(), "propId") == l(want.getAsJsonObject(), "propertyId")
                                && s(prop.getAsJsonObject(), "value").equals(s(want.getAsJsonObject(), "propertyValue"));
                    if (!has) continue next;
                }
            out.add(pr);
        }
        switch (s(f, "orderBy")) {
            case "1": out.sort(Comparator.comparingLong(pr -> -l(pr, "salesCnt"))); break;
            case "5": out.sort(Comparator.comparingLong(pr -> -l(pr, "uid"))); break;
            case "6": out.sort(Comparator.comparingLong(this::price)); break;
            case "7": out.sort(Comparator.comparingLong(pr -> -price(pr))); break;
            default: break;
        }
        return out;
    }

    private JsonObject filterList(List<JsonObject> products) {
        JsonArray brands = new JsonArray(), collection = new JsonArray();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        long max = 0;
        for (JsonObject pr : products) {
            JsonObject b = find("brands", l(pr, "brandId"));
            if (b != null && !brands.contains(pick(b, "uid", "name"))) brands.add(pick(b, "uid", "name"));
            max = Math.max(max, price(pr));
            for (JsonElement e : pr.getAsJsonArray("properties")) {
                JsonObject prop = e.getAsJsonObject(), v = pick(prop, "value", "propGroupId", "propId");
                if (!groups.containsKey(s(prop, "propGroupName"))) groups.put(s(prop, "propGroupName"), new JsonArray());
                if (!groups.get(s(prop, "propGroupName")).contains(v)) groups.get(s(prop, "propGroupName")).add(v);
            }
        }
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("propertysTitle", g.getKey());
            group.add("collectionSpuPropertys", g.getValue());
            collection.add(group);
        }
        JsonObject range = new JsonObject(), data = new JsonObject();
        range.addProperty("maxPrice", max);
        data.add("brandList", brands);
        data.add("priceRange", range);
        data.add("spuPropertyCollection", collection);
        return ok("成功", data);
    }

    private long price(JsonObject o) {
        return l(o, "promotePrice") != 0 ? l(o, "promotePrice") : l(o, "price");
    }

    private static String firstPic(JsonObject pr) {
        JsonArray pics = pr.getAsJsonArray("pics");
        return pics.size() == 0 ? "" : pics.get(0).getAsString();
    }

    private static JsonObject productView(JsonObject pr) {
        JsonObject v = pick(pr, "uid", "name", "salesCnt", "price", "promotePrice");
        v.addProperty("picFile", firstPic(pr));
        return v;
    }

    /** What ProductData reads. */
    private JsonObject productData(JsonObject pr, long userId) {
        JsonObject store = find("stores", l(pr, "storeId")), brand = find("brands", l(pr, "brandId"));
        JsonObject d = pick(pr, "uid", "name", "subtitle", "code", "price", "promotePrice", "storeId", "resellerId", "brandId", "groupId",
                "detailsMobile", "serviceDesc", "deliverDesc");
        d.add("saleCnt", pr.get("salesCnt"));
        d.addProperty("detailsWeb", "@/m/product/" + l(pr, "uid") + ".html");
        d.add("areaId", store.get("areaId"));
        d.add("venderName", seller(store).get("name"));
        d.addProperty("brandName", brand == null ? "" : s(brand, "name"));
        JsonArray pics = pr.getAsJsonArray("pics");
        for (int i = 0; i < pics.size() && i < 5; i++) d.add("pic" + (i + 1) + "Map", picMap(pics.get(i).getAsString()));
        JsonArray skus = new JsonArray();
        for (JsonElement e : pr.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.add("spuId", pr.get("uid"));
            sku.add("imgMap", picMap(firstPic(pr)));
            skus.add(sku);
        }
        d.add("skuList", skus);
        d.add("propertyList", pr.get("properties"));
        JsonArray classes = new JsonArray();
        for (JsonObject c = find("classes", l(pr, "classId")); c != null; c = find("classes", l(c, "fatherId")))
            classes.add(pick(c, "uid", "name", "img"));
        d.add("classList", classes);
        d.addProperty("favorId", favorId(userId, "spu", l(pr, "uid")));
        return d;
    }

    private static JsonObject picMap(String url) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"big", "mini", "list", "grand"}) m.addProperty(k, url);
        return m;
    }

    private JsonObject sku(JsonObject pr, long skuId) {
        JsonArray skus = pr.getAsJsonArray("skus");
        if (skus.size() == 0 && skuId == 0) return null;
        for (JsonElement e : skus) if (l(e.getAsJsonObject(), "uid") == skuId) return e.getAsJsonObject();
        throw new Fail(400, "请选择商品规格");
    }

    private static String skuName(JsonObject sku) {
        StringBuilder name = new StringBuilder();
        for (int i = 1; sku != null && i <= 5; i++)
            if (sku.has("prop" + i)) name.append(name.length() == 0 ? "" : " ").append(s(sku, "prop" + i + "_name")).append(":").append(s(sku, "prop" + i));
        return name.toString();
    }

    // ---- stores ----

    /** The seller behind a store: its reseller for a showroom, the store itself for a solo store. */
    private JsonObject seller(JsonObject store) {
        return l(store, "resellerId") != 0 ? find("resellers", l(store, "resellerId")) : store;
    }

    private static String sellerType(JsonObject store) {
        return l(store, "resellerId") != 0 ? "2" : "0";
    }

    /** A reseller's product is sold in each of its showrooms. */
    private static boolean sells(JsonObject store, JsonObject pr) {
        return l(pr, "storeId") == l(store, "uid") || (l(pr, "resellerId") != 0 && l(pr, "resellerId") == l(store, "resellerId"));
    }

    private List<JsonObject> showrooms(JsonObject reseller, long areaId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : list("stores"))
            if (l(st, "resellerId") == l(reseller, "uid") && (areaId == 0 || l(st, "areaId") == areaId)) out.add(st);
        return out;
    }

    /** resellerList and soloStoreList: the Brand rows of the sellers in the area that match. */
    private JsonObject sellerList(Map<String, String> p, List<JsonObject> sellers) {
        List<JsonObject> found = new ArrayList<>();
        String name = p.containsKey("name") ? p.get("name") : "";
        for (JsonObject o : sellers) {
            boolean solo = o.has("resellerId");
            if (num(p, "areaId") != 0 && (solo ? l(o, "areaId") != num(p, "areaId") : showrooms(o, num(p, "areaId")).isEmpty())) continue;
            if (num(p, "brandId") != 0 && (solo || !o.getAsJsonArray("brandIds").contains(new JsonPrimitive(num(p, "brandId"))))) continue;
            if (inClass(o, num(p, "classId")) && s(o, "name").contains(name)) found.add(o);
        }
        if ("3".equals(p.get("orderBy"))) found.sort(Comparator.comparingDouble(o -> -o.get("rate").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject o : page(found, num(p, "offset"), num(p, "cnt"))) {
            JsonObject v = pick(o, "uid", "name", "rate", "rateCnt", "logoFile");
            v.add("overallRate", o.get("rate"));
            v.addProperty("className", s(find("classes", l(o, "classId")), "name"));
            out.add(v);
        }
        return ok("成功", out);
    }

    // ---- favourites ----

    private List<JsonObject> favors(JsonObject u, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : favors) if (l(f, "userId") == l(u, "uid") && s(f, "type").equals(type)) out.add(f);
        return out;
    }

    private long favorId(long userId, String type, long id) {
        for (JsonObject f : favors) if (l(f, "userId") == userId && s(f, "type").equals(type) && l(f, "id") == id) return l(f, "uid");
        return 0;
    }

    private JsonObject toggleFavor(JsonObject u, String type, long id, String what) {
        long old = favorId(l(u, "uid"), type, id);
        if (old != 0) {
            favors.removeIf(f -> l(f, "uid") == old);
            return ok("取消收藏" + what, null);
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", ++nextId);
        f.add("userId", u.get("uid"));
        f.addProperty("type", type);
        f.addProperty("id", id);
        favors.add(0, f);
        return ok("收藏" + what + "成功", String.valueOf(l(f, "uid")));
    }

    // ---- appointments ----

    private JsonObject appoint(Map<String, String> p) {
        JsonObject u = user(p), store = get("stores", num(p, "storeId"), "店铺");
        if (!need(p, "mobile").matches(MOBILE)) throw new Fail(400, "请输入正确的手机号");
        if (num(p, "spuId") != 0 && !sells(store, get("products", num(p, "spuId"), "商品"))) throw new Fail(400, "该门店没有此商品");
        if (num(p, "resellerId") != 0 && num(p, "resellerId") != l(store, "resellerId")) throw new Fail(400, "门店不属于该品牌商");
        JsonObject a = new JsonObject();
        a.addProperty("id", ++nextId);
        a.add("userId", u.get("uid"));
        a.add("storeId", store.get("uid"));
        a.add("resellerId", store.get("resellerId"));
        a.addProperty("spuId", num(p, "spuId"));
        a.addProperty("mobile", p.get("mobile"));
        a.addProperty("gmtCreate", new Date().getTime());
        a.addProperty("state", "待到店");
        a.addProperty("operation", 1);
        appointments.add(0, a);
        return ok("预约成功", String.valueOf(l(a, "id")));
    }

    private JsonObject appointments(Map<String, String> p, boolean products) {
        long userId = l(user(p), "uid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : appointments) if (l(a, "userId") == userId && (l(a, "spuId") != 0) == products) mine.add(a);
        JsonArray out = new JsonArray();
        for (JsonObject a : page(mine, num(p, "offset"), num(p, "cnt"))) {
            JsonObject store = find("stores", l(a, "storeId")), v = pick(a, "id", "gmtCreate", "state", "operation", "resellerId", "storeId");
            v.add("storeName", store.get("name"));
            v.add("storeLogo", seller(store).get("logoFile"));
            v.add("rate", seller(store).get("rate"));
            if (products) {
                JsonObject pr = find("products", l(a, "spuId"));
                v.add("spuId", pr.get("uid"));
                v.add("spuName", pr.get("name"));
                v.add("price", pr.get("price"));
                v.add("promotePrice", pr.get("promotePrice"));
            }
            out.add(v);
        }
        return ok("成功", out);
    }

    // ---- cart ----

    private List<JsonObject> cart(JsonObject u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject line : cart) if (l(line, "userId") == l(u, "uid")) mine.add(line);
        return mine;
    }

    private JsonObject cartLine(JsonObject u, long storeId, long spuId, long skuId) {
        for (JsonObject line : cart(u))
            if (l(line, "storeId") == storeId && l(line, "spuId") == spuId && l(line, "skuId") == skuId) return line;
        return null;
    }

    /** What ShopCartBean reads. */
    private JsonObject cartView(JsonObject line) {
        JsonObject store = find("stores", l(line, "storeId")), pr = find("products", l(line, "spuId")), sku = sku(pr, l(line, "skuId"));
        JsonObject v = pick(line, "storeId", "spuId", "skuId", "cnt");
        v.add("storeName", store.get("name"));
        v.addProperty("sellerType", sellerType(store));
        v.add("sellerId", seller(store).get("uid"));
        v.add("spuName", pr.get("name"));
        v.addProperty("skuName", skuName(sku));
        v.addProperty("pic1", firstPic(pr));
        v.add("price", (sku == null ? pr : sku).get("price"));
        v.add("promotePrice", (sku == null ? pr : sku).get("promotePrice"));
        return v;
    }

    private JsonObject updateCart(Map<String, String> p) {
        JsonObject u = user(p), store = get("stores", num(p, "storeId"), "店铺"), pr = get("products", num(p, "spuId"), "商品");
        if (!sells(store, pr)) throw new Fail(400, "该店铺没有此商品");
        sku(pr, num(p, "skuId"));
        JsonObject line = cartLine(u, l(store, "uid"), l(pr, "uid"), num(p, "skuId"));
        if (line == null) {
            line = new JsonObject();
            line.add("userId", u.get("uid"));
            line.add("storeId", store.get("uid"));
            line.add("spuId", pr.get("uid"));
            line.addProperty("skuId", num(p, "skuId"));
            line.addProperty("cnt", 0);
        }
        long cnt = num(p, "cnt"), now = l(line, "cnt");
        switch (p.containsKey("act") ? p.get("act") : "3") {
            case "0": case "1": now += cnt; break;
            case "2": now -= cnt; break;
            case "3": now = cnt; break;
            case "4": cart.removeAll(cart(u)); now = 0; break;
            default: throw new Fail(400, "购物车操作不正确");
        }
        if (now < 0) throw new Fail(400, "商品数量不正确");
        line.addProperty("cnt", now);
        if (now == 0) cart.remove(line);
        else if (!cart.contains(line)) cart.add(0, line);
        return ok("购物车已更新", cartView(line));
    }

    // ---- orders ----

    private JsonObject order(Map<String, String> p) {
        for (JsonObject o : orders) if (l(o, "uid") == num(p, "orderId") && l(o, "userId") == l(user(p), "uid")) return o;
        throw new Fail(404, "订单不存在");
    }

    private static boolean inState(JsonObject o, String state) {
        long buyer = l(o, "buyerState");
        boolean service = l(o, "serviceState") != 0;
        switch (state) {
            case "90": return true;
            case "91": return service;
            case "92": return !service && buyer == 1;
            case "93": return !service && buyer == 3;
            case "94": return !service && buyer == 4;
            case "95": return !service && buyer == 5;
            default: throw new Fail(400, "订单状态不正确");
        }
    }

    /**
     * Creates one order per store from the buyer's cart lines named in "shopCarts" (a JSON array of
     * ShopCartBean-like objects: storeId, spuId, skuId; per store also sendway, guiderid, leavemsg,
     * read from the store's last line, where the checkout rows keep them), to the address "addrId".
     * The lines leave the cart; data lists the new orders.
     */
    private JsonObject createOrders(Map<String, String> p) {
        JsonObject u = user(p), addr = address(p);
        JsonArray wanted = p.containsKey("shopCarts") ? JsonParser.parseString(p.get("shopCarts")).getAsJsonArray() : new JsonArray();
        if (wanted.size() == 0) throw new Fail(400, "请选择结算商品");
        Map<Long, JsonObject> byStore = new LinkedHashMap<>();
        List<JsonObject> used = new ArrayList<>();
        Map<Long, JsonObject> last = new HashMap<>();
        for (JsonElement e : wanted) last.put(l(e.getAsJsonObject(), "storeId"), e.getAsJsonObject());
        for (JsonElement e : wanted) {
            JsonObject want = e.getAsJsonObject(), line = cartLine(u, l(want, "storeId"), l(want, "spuId"), l(want, "skuId"));
            if (line == null || used.contains(line)) throw new Fail(400, "购物车中没有该商品");
            JsonObject o = byStore.get(l(line, "storeId"));
            if (o == null) byStore.put(l(line, "storeId"), o = newOrder(u, addr, find("stores", l(line, "storeId")), last.get(l(line, "storeId"))));
            JsonObject item = cartView(line), goods = pick(item, "spuId", "spuName", "skuId", "skuName", "price", "cnt");
            goods.add("orderId", o.get("uid"));
            goods.add("pic", item.get("pic1"));
            goods.addProperty("discountPrice", price(item));
            o.getAsJsonArray("goodsList").add(goods);
            o.addProperty("billPrice", l(o, "billPrice") + price(item) * l(item, "cnt"));
            used.add(line);
        }
        cart.removeAll(used);
        JsonArray out = new JsonArray();
        for (JsonObject o : byStore.values()) {
            orders.add(0, o);
            note(o, "orderNormalLogList", "订单已提交");
            out.add(pick(o, "uid", "orderSnBuyer", "storeId", "storeName", "billPrice"));
        }
        return ok("下单成功", out);
    }

    private JsonObject newOrder(JsonObject u, JsonObject addr, JsonObject store, JsonObject want) {
        JsonObject o = new JsonObject(), guider = find("guiders", l(want, "guiderid"));
        if (guider != null && l(guider, "storeId") != l(store, "uid")) throw new Fail(400, "导购不属于该店铺");
        o.addProperty("uid", ++nextId);
        o.addProperty("orderSnBuyer", "JXJ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + l(o, "uid"));
        o.add("userId", u.get("uid"));
        o.add("storeId", store.get("uid"));
        o.add("storeName", store.get("name"));
        o.add("resellerId", store.get("resellerId"));
        o.addProperty("buyerState", 1);
        o.addProperty("venderState", 0);
        o.addProperty("serviceState", 0);
        o.addProperty("createMode", 1);
        o.addProperty("extend", 0);
        o.addProperty("billPrice", 0);
        o.addProperty("shipType", s(want, "sendway").isEmpty() || s(want, "sendway").equals("0") ? 0 : 1);
        o.add("consignee", addr.get("contactor"));
        for (String k : new String[]{"province", "city", "address", "mobile"}) o.add(k, addr.get(k));
        o.add("district", addr.get("area"));
        o.addProperty("serviceGuiderName", guider == null ? "" : s(guider, "name"));
        o.addProperty("pic", guider == null ? "" : s(guider, "avatarFile"));
        o.addProperty("leavemsg", s(want, "leavemsg"));
        o.addProperty("refundReason", "");
        o.addProperty("refundRemark", "");
        for (String k : new String[]{"goodsList", "orderNormalLogList", "orderRefundLogList"}) o.add(k, new JsonArray());
        return o;
    }

    /** Logs a step of the order and leaves the buyer an order message about it. */
    private void note(JsonObject o, String log, String title) {
        Date now = new Date();
        JsonObject entry = new JsonObject(), m = new JsonObject();
        entry.addProperty("gmtCreate", String.valueOf(now.getTime()));
        entry.addProperty("title", title);
        o.getAsJsonArray(log).add(entry);
        m.addProperty("uid", ++nextId);
        m.add("userId", o.get("userId"));
        m.addProperty("msgType", 3);
        m.addProperty("title", title);
        m.addProperty("content", "订单" + s(o, "orderSnBuyer") + "：" + title);
        m.add("objectId", o.get("uid"));
        m.addProperty("gmtCreate", now.getTime());
        messages.add(0, m);
    }

    /** Moves an order from buyer/vender state (fromBuyer, fromVender) on; -1 leaves a state as it is. */
    private JsonObject move(JsonObject o, long fromBuyer, long fromVender, long toBuyer, long toVender, String title) {
        if (l(o, "buyerState") != fromBuyer || (fromVender != -1 && l(o, "venderState") != fromVender) || l(o, "serviceState") != 0)
            throw new Fail(400, "订单状态已变更，请刷新");
        o.addProperty("buyerState", toBuyer);
        if (toVender != -1) o.addProperty("venderState", toVender);
        note(o, "orderNormalLogList", title);
        return ok(title, null);
    }

    void markPaid(long orderId) {
        move(orderById(orderId), 1, -1, 3, 5, "订单已支付");
    }

    List<JsonObject> addresses() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : addresses) out.add(a.deepCopy());
        return out;
    }

    void markShipped(long orderId) {
        move(orderById(orderId), 3, 5, 4, 6, "商家已发货");
    }

    private JsonObject orderById(long orderId) {
        for (JsonObject o : orders) if (l(o, "uid") == orderId) return o;
        throw new Fail(404, "订单不存在");
    }

    private JsonObject refund(Map<String, String> p) {
        JsonObject o = order(p), reason = null;
        for (JsonObject r : list("refundReasons")) if (s(r, "key").equals(p.get("reason"))) reason = r;
        if (reason == null) throw new Fail(400, "请选择退款原因");
        long buyer = l(o, "buyerState");
        if (buyer < 3 || buyer > 6 || l(o, "serviceState") != 0) throw new Fail(400, "当前订单不能申请售后");
        if (num(p, "amount") <= 0 || num(p, "amount") > l(o, "billPrice")) throw new Fail(400, "退款金额不正确");
        o.addProperty("serviceState", 1);
        o.add("refundReason", reason.get("msg"));
        o.addProperty("refundRemark", p.containsKey("remark") ? p.get("remark") : "");
        o.addProperty("refundAmount", num(p, "amount"));
        note(o, "orderRefundLogList", "已申请售后，等待商家处理");
        return ok("申请售后成功", null);
    }

    private JsonObject payable(Map<String, String> p) {
        JsonObject o = orderById(num(p, "order_uid"));
        if (l(o, "buyerState") != 1 || l(o, "serviceState") != 0) throw new Fail(400, "订单不是待付款状态");
        return o;
    }

    /** What WXPayInfoBean reads, signed as WeChat's app payment asks (MD5 of the sorted fields and the key). */
    private JsonObject wxPay(JsonObject o) {
        JsonObject pay = seed.getAsJsonObject("pay"), w = new JsonObject();
        w.add("appid", pay.get("wxAppId"));
        w.add("partnerid", pay.get("wxPartnerId"));
        // The prepay_id is made up here from the order number (past its first three characters)
        // and a random hex number, unlike WeChat Pay, where the app's server gets prepay_id from
        // WeChat's unified order call.
        w.addProperty("prepay_id", "wx" + s(o, "orderSnBuyer").substring(3) + Integer.toHexString(random.nextInt()));
        w.addProperty("noncestr", Long.toHexString(random.nextLong()));
        w.addProperty("timestamp", String.valueOf(new Date().getTime() / 1000));
        w.addProperty("packagestr", "Sign=WXPay");
        String signed = "appid=" + s(w, "appid") + "&noncestr=" + s(w, "noncestr") + "&package=Sign=WXPay&partnerid=" + s(w, "partnerid")
                + "&prepayid=" + s(w, "prepay_id") + "&timestamp=" + s(w, "timestamp") + "&key=" + s(pay, "signKey");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", signed)) hex.append(String.format("%02X", b));
        w.addProperty("sign", hex.toString());
        w.addProperty("err_code", "");
        return w;
    }

    /** The order string Alipay's PayTask.payV2 takes: the sorted fields, then their signature. */
    private String aliPay(JsonObject o) {
        JsonObject pay = seed.getAsJsonObject("pay"), biz = new JsonObject();
        biz.add("out_trade_no", o.get("orderSnBuyer"));
        biz.addProperty("total_amount", String.format("%d.%02d", l(o, "billPrice") / 100, l(o, "billPrice") % 100));
        biz.add("subject", o.get("storeName"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String fields = "app_id=" + s(pay, "aliAppId") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "&version=1.0";
        // The sign is the Base64 of a plain SHA-256 digest of the fields followed by signKey,
        // unlike Alipay, where sign_type RSA2 means an RSA signature over SHA-256 made with the
        // app's private key and checked with its public key.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", fields + s(pay, "signKey")));
        StringBuilder out = new StringBuilder();
        for (String field : (fields + "&sign=" + sign).split("&")) {
            int eq = field.indexOf('=');
            out.append(out.length() == 0 ? "" : "&").append(field, 0, eq + 1).append(enc(field.substring(eq + 1)));
        }
        return out.toString();
    }

    // ---- helpers ----

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static JsonObject reply(int code, String message, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        if (data != null) r.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(data.toString()));
        return r;
    }

    private static JsonObject ok(String message, Object data) {
        return reply(200, message, data);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String key, long uid) {
        for (JsonObject o : list(key)) if (l(o, "uid") == uid) return o;
        return null;
    }

    private JsonObject get(String key, long uid, String what) {
        JsonObject o = find(key, uid);
        if (o == null) throw new Fail(404, what + "不存在");
        return o;
    }

    private static <T> List<T> page(List<T> all, long offset, long cnt) {
        int from = (int) Math.min(Math.max(offset, 0), all.size());
        return all.subList(from, cnt > 0 ? (int) Math.min(all.size(), from + cnt) : all.size());
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) if (o.has(k)) v.add(k, o.get(k));
        return v;
    }

    private static JsonArray views(List<JsonObject> list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(pick(o, keys));
        return out;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数 " + key);
        return v;
    }

    private static long num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().isEmpty() || v.equals("null") ? 0 : Long.parseLong(v.trim());
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() || e.getAsString().trim().isEmpty() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
