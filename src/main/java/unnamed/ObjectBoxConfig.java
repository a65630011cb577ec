/*
 * Builds the ObjectBox store configuration for four locally cached entities: UserPathInfo,
 * MyAppsObjectBoxBean, UsersInfoReal and LastMonthIncome. createBoxStoreBuilder calls buildModel,
 * which runs one define method per entity against a shared ModelBuilder and serializes the result
 * to bytes, then registers the matching generated underscore classes on the builder. Each define
 * method opens an entity, gives it an id/uid pair, lists its properties with their own id/uid
 * pairs, and closes it with entityDone. The model-wide last ids and each entity's lastPropertyId
 * must equal the highest ids in use, so adding an entity, index or property means updating them
 * too.
 */
package unnamed;

import com.app.bfb.start_up.entities.UserPathInfo_;
import com.app.bfb.user_setting.entities.MyAppsObjectBoxBean_;
import com.app.bfb.user_setting.entities.UsersInfoReal_;
import com.app.bfb.wallet.entities.LastMonthIncome_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxConfig {

    /**
     * Create BoxStoreBuilder with all entities registered.
     */
    public static io.objectbox.BoxStoreBuilder createBoxStoreBuilder() {
        // The model bytes go into the constructor, so each builder.entity call below must name an
        // entity that buildModel also defined, with the same set of four on both sides.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());

        // Register entity classes
        builder.entity(UserPathInfo_.__INSTANCE);
        builder.entity(MyAppsObjectBoxBean_.__INSTANCE);
        builder.entity(UsersInfoReal_.__INSTANCE);
        builder.entity(LastMonthIncome_.__INSTANCE);

        // The returned builder has not opened a store yet; the caller configures it further and
        // calls build() to get the BoxStore.
        return builder;
    }

    /**
     * Build the serialized ObjectBox model.
     */
    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId 7 and lastIndexId 7 repeat the id/uid pairs of MyAppsObjectBoxBean and its
        // uid index, the highest ids in use; the other entities use ids 2, 3 and 5, and the other
        // indexes 2, 3 and 5. No entity defines a relation, so lastRelationId is 0 with uid 0.
        modelBuilder.lastEntityId(7, 3673491892612601931L).lastIndexId(7, 4970375861683252958L).lastRelationId(0, 0L);

        // Each define method adds one entity to the shared modelBuilder and closes it before
        // returning, so these calls run strictly one after another and all come before build().
        defineUserPathInfoEntity(modelBuilder);
        defineMyAppsObjectBoxEntity(modelBuilder);
        defineUsersInfoRealEntity(modelBuilder);
        defineLastMonthIncomeEntity(modelBuilder);
        // The returned array is the whole model handed to BoxStoreBuilder; anything added to
        // modelBuilder after this line would not reach it.
        return modelBuilder.build();
    }

    /**
     * Define UserPathInfo entity.
     * Entity UID: 8686014793688290397
     */
    private static void defineUserPathInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserPathInfo");
        // Entity id 3 with its uid identifies this entity in the model. lastPropertyId(6, ...)
        // repeats the tag property's id/uid, the highest here, so a new property would take id 7
        // and lastPropertyId would move to it.
        entityBuilder.id(3, 8686014793688290397L).lastPropertyId(6, 377881879358572958L);
        entityBuilder.flags(1); // EntityFlags.USE_NO_ARG_CONSTRUCTOR

        // boxID: Property
        entityBuilder.property("boxID", 6).id(1, 2167252340128699636L).flags(1);

        // id: hash-indexed
        entityBuilder.property("id", 9).id(2, 4042273641680973273L).flags(2048).indexId(3, 8717822222586385133L);

        // data_id: Property
        entityBuilder.property("data_id", 9).id(3, 7811801791862629612L);

        // timestamp: Property
        entityBuilder.property("timestamp", 9).id(4, 3290380535535801500L);

        // routes: Property
        entityBuilder.property("routes", 9).id(5, 6103573423508276082L);

        // tag: Property
        entityBuilder.property("tag", 9).id(6, 377881879358572958L);

        // Closes this entity so the next modelBuilder.entity call in buildModel starts a fresh
        // one.
        entityBuilder.entityDone();
    }

    /**
     * Define MyAppsObjectBoxBean entity.
     * Entity UID: 3673491892612601931
     */
    private static void defineMyAppsObjectBoxEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MyAppsObjectBoxBean");
        // Entity id 7 is the highest entity id, which is why buildModel's lastEntityId repeats
        // this pair; likewise its uid index, index id 7, is the one repeated in lastIndexId.
        // lastPropertyId 3 equals the json property's id/uid.
        entityBuilder.id(7, 3673491892612601931L).lastPropertyId(3, 6308216318479663843L);
        entityBuilder.flags(1); // EntityFlags.USE_NO_ARG_CONSTRUCTOR

        // boxID: Property
        entityBuilder.property("boxID", 6).id(1, 8639766663711670612L).flags(1);

        // uid: hash-indexed
        entityBuilder.property("uid", 9).id(2, 7199769726701391819L).flags(2048).indexId(7, 4970375861683252958L);

        // json: Property
        entityBuilder.property("json", 9).id(3, 6308216318479663843L);

        entityBuilder.entityDone();
    }

    /**
     * Define UsersInfoReal entity.
     * Entity UID: 7379575789204592278
     */
    private static void defineUsersInfoRealEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsersInfoReal");
        // lastPropertyId(50, ...) repeats area_code's id/uid. Properties are not listed in id
        // order: yesterday_estimate is 41 and last_month_estimate 42, each placed among lower ids,
        // so a new property takes id 51, not the next position in the list.
        entityBuilder.id(2, 7379575789204592278L).lastPropertyId(50, 3524191889267349996L);
        entityBuilder.flags(1); // EntityFlags.USE_NO_ARG_CONSTRUCTOR

        // boxID: Property
        entityBuilder.property("boxID", 6).id(1, 7383360859848137344L).flags(1);

        // id: hash-indexed
        entityBuilder.property("id", 9).id(2, 442175615258111848L).flags(2048).indexId(2, 3681564052894910633L);

        // ddusername: Property
        entityBuilder.property("ddusername", 9).id(3, 810667770222806377L);

        // filter_ddusername: Property
        entityBuilder.property("filter_ddusername", 9).id(4, 2249597497053772576L);

        // mobile: Property
        entityBuilder.property("mobile", 9).id(5, 4476294451201353041L);

        // filter_mobile: Property
        entityBuilder.property("filter_mobile", 9).id(6, 2883172317243530458L);

        // alipay: Property
        entityBuilder.property("alipay", 9).id(7, 901125845416149474L);

        // filter_alipay: Property
        entityBuilder.property("filter_alipay", 9).id(8, 3446373593402355606L);

        // nickName: Property
        entityBuilder.property("nickName", 9).id(9, 2129841185816478631L);

        // qq: Property
        entityBuilder.property("qq", 9).id(10, 1057939403812987745L);

        // jifenbao: Property
        entityBuilder.property("jifenbao", 8).id(11, 7750542025528192457L).flags(4);

        // realname: Property
        entityBuilder.property("realname", 9).id(12, 6582058297096671206L);

        // regtime: Property
        entityBuilder.property("regtime", 9).id(13, 3735498230491218970L);

        // email: Property
        entityBuilder.property("email", 9).id(14, 978753531256473188L);

        // lastlogintime: Property
        entityBuilder.property("lastlogintime", 9).id(15, 1886723003653394204L);

        // money: double
        entityBuilder.property("money", 8).id(16, 6673802842029123592L).flags(4);

        // all_money: double
        entityBuilder.property("all_money", 8).id(17, 1511632078312396341L).flags(4);

        // all_passive: double
        entityBuilder.property("all_passive", 8).id(18, 7038587758429015222L).flags(4);

        // total_money: double
        entityBuilder.property("total_money", 8).id(19, 8156861437693851466L).flags(4);

        // relationAuth: Property
        entityBuilder.property("relationAuth", 9).id(20, 500112504171202108L);

        // txstatus: Property
        entityBuilder.property("txstatus", 9).id(21, 6253884712426273385L);

        // all_yitixian: double
        entityBuilder.property("all_yitixian", 8).id(22, 2946347397856903001L).flags(4);

        // withdraw_money: Property
        entityBuilder.property("withdraw_money", 9).id(23, 8733097541863294990L);

        // today_estimate: Property
        entityBuilder.property("today_estimate", 9).id(24, 1276168466344427390L);

        // yesterday_estimate: Property
        entityBuilder.property("yesterday_estimate", 9).id(41, 5736243268636381888L);

        // month_estimate: Property
        entityBuilder.property("month_estimate", 9).id(25, 3168864992171975200L);

        // last_month_money: Property
        entityBuilder.property("last_month_money", 9).id(26, 2738863708214698378L);

        // last_month_estimate: Property
        entityBuilder.property("last_month_estimate", 9).id(42, 3399171785761311659L);

        // sum_withdraw_money: double
        entityBuilder.property("sum_withdraw_money", 8).id(27, 6107792358505035568L).flags(4);

        // if_fans: int
        entityBuilder.property("if_fans", 5).id(28, 8994697378530852661L).flags(4);

        // fans_day: int
        entityBuilder.property("fans_day", 5).id(29, 977875697830662079L).flags(4);

        // total_friends: Property
        entityBuilder.property("total_friends", 9).id(30, 2964780091715944166L);

        // period: int
        entityBuilder.property("period", 5).id(31, 2882892105028180841L).flags(4);

        // updateTjr: Property
        entityBuilder.property("updateTjr", 9).id(32, 1964896461958618619L);

        // valid_members_all: Property
        entityBuilder.property("valid_members_all", 9).id(33, 7525168489997932056L);

        // tjrname: Property
        entityBuilder.property("tjrname", 9).id(34, 4617008259613561041L);

        // filter_tjrname: Property
        entityBuilder.property("filter_tjrname", 9).id(35, 8366748708070980731L);

        // if_vip: Property
        entityBuilder.property("if_vip", 9).id(36, 2647807794232429644L);

        // yaoqingma: Property
        entityBuilder.property("yaoqingma", 9).id(37, 639782657890205682L);

        // filter_realname: Property
        entityBuilder.property("filter_realname", 9).id(38, 6220637480359732532L);

        // check_alipay: Property
        entityBuilder.property("check_alipay", 9).id(39, 2060099846851585369L);

        // last_month: Property
        entityBuilder.property("last_month", 9).id(40, 1641714658784891488L);

        // user_grade: int
        entityBuilder.property("user_grade", 5).id(43, 5737245729961635879L).flags(4);

        // role_img: Property
        entityBuilder.property("role_img", 9).id(44, 2905655418154550811L);

        // user_grade_url: Property
        entityBuilder.property("user_grade_url", 9).id(45, 6278693018638355868L);

        // avatar: Property
        entityBuilder.property("avatar", 9).id(46, 1539442924596758471L);

        // team_management_wechat: Property
        entityBuilder.property("team_management_wechat", 9).id(47, 8712499804577081000L);

        // superior_role: Property
        entityBuilder.property("superior_role", 9).id(48, 938954818750679514L);

        // superior_mobile: Property
        entityBuilder.property("superior_mobile", 9).id(49, 8375550543241813923L);

        // area_code: Property
        entityBuilder.property("area_code", 9).id(50, 3524191889267349996L);

        // Ends an entity of fifty properties that use each id from 1 through 50 exactly once.
        entityBuilder.entityDone();
    }

    /**
     * Define LastMonthIncome entity.
     * Entity UID: 6973531505002637130
     */
    private static void defineLastMonthIncomeEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LastMonthIncome");
        // lastPropertyId 15 repeats last_month_income_estimate_date's id/uid. Ids jump from 2
        // (uid) to 4 (last_month) with nothing at 3, so ids need not be contiguous as long as
        // lastPropertyId stays the maximum.
        entityBuilder.id(5, 6973531505002637130L).lastPropertyId(15, 3310432221505493975L);
        entityBuilder.flags(1); // EntityFlags.USE_NO_ARG_CONSTRUCTOR

        // boxID: Property
        entityBuilder.property("boxID", 6).id(1, 5184694276500984200L).flags(1);

        // uid: hash-indexed
        entityBuilder.property("uid", 9).id(2, 5536457152045138688L).flags(2048).indexId(5, 4380845805756318491L);

        // last_month: Property
        entityBuilder.property("last_month", 9).id(4, 7948135253935641683L);

        // sum_withdraw_money: Property
        entityBuilder.property("sum_withdraw_money", 9).id(5, 1613359535161870650L);

        // today_estimate: Property
        entityBuilder.property("today_estimate", 9).id(6, 4669631435202483878L);

        // yesterday_estimate: Property
        entityBuilder.property("yesterday_estimate", 9).id(7, 2662990867806327549L);

        // month_estimate: Property
        entityBuilder.property("month_estimate", 9).id(8, 1335692673848859182L);

        // last_month_estimate: Property
        entityBuilder.property("last_month_estimate", 9).id(9, 7751926745867158502L);

        // month_income_estimate: Property
        entityBuilder.property("month_income_estimate", 9).id(10, 1491209813719527817L);

        // month_income_estimate_title: Property
        entityBuilder.property("month_income_estimate_title", 9).id(11, 2843873604076221671L);

        // month_income_estimate_date: Property
        entityBuilder.property("month_income_estimate_date", 9).id(12, 1957657111019708079L);

        // last_month_income_estimate: Property
        entityBuilder.property("last_month_income_estimate", 9).id(13, 2332276147320283273L);

        // last_month_income_estimate_title: Property
        entityBuilder.property("last_month_income_estimate_title", 9).id(14, 6807410595144028876L);

        // last_month_income_estimate_date: Property
        entityBuilder.property("last_month_income_estimate_date", 9).id(15, 3310432221505493975L);

        entityBuilder.entityDone();
    }
}
