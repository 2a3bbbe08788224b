/*
 * Stores and reads titled text entries in one SQLite table, each tied to a parent insight by its
 * id_insights column, and can insert, replace, delete, read and seed those rows. A constructor
 * builds a DBHelper, open() stores the writable database in bdd, and every other method uses that
 * handle, so open() must come first and close() last. Single inserts and group replacement go
 * through ContentValues, reads scan the whole table and filter in Java, and the nine insrtAll
 * methods write fixed seed rows with raw SQL. The insert, group-delete and seed methods name
 * insightsdetails directly, while removeOne, removeAll and selectAll use the table field.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortanor.medlink.vivernext.Models.insightsDetailsEntity;

import java.util.ArrayList;
import java.util.List;

public class insightsDetailsBDD {
    /**
     * Set only by the first constructor; the two-argument constructor leaves it null and passes
     * its context straight to DBHelper.
     */
    Context context;
    /**
     * Both the version and the name come from DBHelper's constants, so the helper is always built
     * with the database name and version DBHelper itself declares.
     */
    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;

    /**
     * Null until open() runs; any call that touches it before then throws a NullPointerException.
     */
    private SQLiteDatabase bdd;

    private DBHelper dbHelper;
    /**
     * Default target of removeOne, removeAll and selectAll; the two-argument constructor can
     * replace it, but the other methods keep writing to insightsdetails.
     */
    private String table = "insightsdetails";

    public insightsDetailsBDD(Context cx) {
        context = cx;
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
    }

    /**
     * Points the table-field methods at tb instead of the default; the other methods are
     * unaffected.
     */
    public insightsDetailsBDD(Context cx, String tb) {
        table = tb;
        dbHelper = new DBHelper(cx, NAME_BDD, null, VERSION_BDD);
    }

    public void open() {
        // Must run before any insert, delete, query or seed call, because each of them
        // dereferences bdd.
        bdd = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id from insertOrThrow, or -1 when it raises SQLException, so callers can
     * test for failure without catching anything.
     */
    public long insertInsightDetails(insightsDetailsEntity entity) {
        long res;
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("title", entity.getTitle());
        values.put("content", entity.getContenant());
        values.put("id_insights", entity.getIdInsights());

        try{
            res = bdd.insertOrThrow("insightsdetails", null, values);

        }catch (SQLException e){
            res =-1;
        }
        // Runs whether or not the insert succeeded, so the log line alone does not mean the row
        // was stored.
        Log.e("sync insight details", entity.getTitle());
        return res;
    }

    /**
     * Returns how many rows were deleted, 0 when the insight had none.
     */
    public long removeInsightDeatilByInsightId(int idInsights) {
        long res = 0;
        // Built by concatenation, which is possible here because an int can only yield digits and
        // an optional minus sign.
        String where = "id_insights = " + idInsights;
        res = bdd.delete("insightsdetails", where, null);

        return res;
    }

    /**
     * Replaces an insight's whole group: every existing row for idInsights is deleted, then each
     * list entry is inserted, so an empty list simply clears the group.
     */
    public void updateInsightsDetails(List<insightsDetailsEntity> list, int idInsights){
        // Deleting first means rows missing from the new list do not linger and re-sent ids do not
        // meet their old copies; no transaction wraps the delete and inserts, so each statement
        // commits on its own.
        removeInsightDeatilByInsightId(idInsights);
        ContentValues values;


        for (insightsDetailsEntity detail:list) {
            values = new ContentValues();
            values.put("id", detail.getId());
            values.put("title", detail.getTitle());
            values.put("content", detail.getContenant());
            // Each row takes id_insights from its own entity, not from the idInsights argument, so
            // an entry carrying another value is stored under that other insight.
            values.put("id_insights", detail.getIdInsights());
            try
            {
                // A failing row is skipped silently and the loop carries on with the rest; unlike
                // insertInsightDetails, nothing reports which rows were lost.
                bdd.insertOrThrow("insightsdetails", null, values);
            } catch (SQLException e)
            {

            }
        }
    }

    public void close() {
        // After this, bdd must be reopened with open() before further use.
        bdd.close();
    }

    /**
     * The choix argument is ignored; the same handle is returned, null if open() has not run yet.
     */
    public SQLiteDatabase getBDD(int choix) {
        return bdd;
    }

    public int removeOne(int id) {
        // The id goes in as a bound argument rather than concatenated text; the return value is
        // the count of deleted rows, 0 when none match.
        return bdd.delete(table, "`id`=?", new String[]{String.valueOf(id)});
    }

    public int removeAll() {
        // A null where clause makes delete apply to every row of the table.
        return bdd.delete(table, null, null);
    }

    /**
     * Reads every row and keeps the ones whose id_insights equals the argument; for example, after
     * the seed methods have run, selectAll(2) yields the rows with ids 3, 4 and 5.
     */
    public ArrayList<insightsDetailsEntity> selectAll(int id_insights) {
        ArrayList<insightsDetailsEntity> arrayList = new ArrayList<>();
        insightsDetailsEntity entity;
        // No selection is passed, so the filtering happens row by row in Java instead of in SQL.
        Cursor c = bdd.query(table, new String[]{"*"}, null, null, null, null, null);

        // On an empty table moveToFirst returns false, the loop is skipped and an empty list is
        // returned.
        if (c.moveToFirst()) {
            do {
                // column 3 holds id_insights
                int idlocal = c.getInt(3);
                // Rows of other insights are read from the cursor but never turned into entities.
                if (idlocal == id_insights) {
                    entity = new insightsDetailsEntity();
                    // Columns are read by position, so this relies on the query returning id,
                    // title and content as columns 0 to 2; the entity's id_insights is never set.
                    entity.setId(c.getInt(0));
                    entity.setTitle(c.getString(1));
                    entity.setContenant(c.getString(2));
                    arrayList.add(entity);
                }

            } while (c.moveToNext());
        }
        if ((c != null) && !c.isClosed()) {
            c.close();
        }
        return arrayList;
    }

    /**
     * Seeds entries 1 and 2 for insight 1 in one statement; execSQL throws SQLException on any SQL
     * error, and nothing here catches it.
     */
    public void insrtAll1() {

        // One INSERT with several VALUES tuples adds all rows at once; every value, numbers
        // included, is written as a quoted string literal.
        bdd.execSQL("INSERT INTO `insightsdetails` (`id`, `"
                + "title`, `content"
                + "`, `id_insights`) " +
                " VALUES " +
                "('1', 'What is inflammation?', 'If you have ever had a sprained ankle, you know that swelling and pain is acute or short-term inflammation that is a beneficial response to your body\u2019s immune (defense) system. This kind of inflammation is good, and will help the body fight infection and begin repairing damage. There is also chronic or destructive inflammation, which is usually silent. You may feel healthy, but deep inside, chronic inflammation is hastening the aging process, and increasing the chance for the expression of chronic disease such as heart disease, diabetes, obesity, dementia, and cancer. Anything that can help decrease chronic, smoldering inflammation has the potential to prevent \u2013 and become the key \u2013 to treating disease.', '1'), " +
                "('2', 'Causes of chronic inflammation', 'Inflammatory factors are unique to each person. However, they will universally spin the immune system out of control, and create disease in the body.<br> Foods:<br><bb> sugar, refined/white flours, processed foods, and pro-inflammatory fats such as trans fats and saturated fats<br>" +
                "<bb> Lack of movement/exercise<br><bb> Chronic stress<br><bb> Chronic infections with viruses, bacteria, yeasts, or parasites<br><bb> Allergens from food, mold or the environment<br>" +
                "<bb> Toxins such as heavy metals and pesticides', '1');");
    }

    /**
     * Seeds entries 3 to 5 for insight 2.
     */
    public void insrtAll2() {

        // Apostrophes are written as the Java escape for a typographic quote, which needs no SQL
        // escaping inside a single-quoted literal.
        bdd.execSQL("INSERT INTO `insightsdetails` (`id`, `"
                + "title`, `content"
                + "`, `id_insights`) " +
                " VALUES " +
                "('3', 'Why more antioxidants?', 'Antioxidants are natural compounds found in some foods that help neutralize free radicals in our bodies. Free radicals are substances that occur naturally in our bodies that attack our cells, and accelerate the inflammatory process. Depending on the particular food, cooking temperatures may decrease antioxidant levels. The important thing is that you eat antioxidant-rich foods.', '2'), " +
                "('4', 'Wake up\u2026smell the coffee', 'Good news \u2013 coffee is a rich source of disease-fighting antioxidants. Coffee beans contain disease-ravaging antioxidants, called quinines, which become more potent after roasting. Drink up, but skip the sugar and artificial creamers.', '2'), " +
                "('5', 'Why are tomatoes red?', 'The compound that gives tomatoes their deep, red color is Lycopene. Lycopene belongs to a family of antioxidants called carotenoids, which have properties that protect cells and regulate cell growth and death to aid in disease prevention. Interestingly, when cooked, the bioavailability of lycopene increases rather than decreases, as is the case with many other raw foods. Heat usually has a tendency to destroy valuable nutrients \u2013 not so for tomatoes. Even better news...adding olive oil further improves the body\u2019s absorption of lycopene.', '2');");
    }

    /**
     * Seeds entries 6 to 12 for insight 3, the largest group.
     */
    public void insrtAll3() {

        // Plain apostrophes, as in body''s, are doubled, which is how SQL escapes a single quote
        // inside a string literal.
        bdd.execSQL("INSERT INTO `insightsdetails` (`id`, `"
                + "title`, `content"
                + "`, `id_insights`) VALUES " +
                "('6', 'Omega-3 fatty acids ', 'Omegas are types of polyunsaturated fatty acids. They are called \u201cessential\u201d fatty acids because the body needs them but can\u2019t manufacture them, so we have to get them from our diet. A diet rich in omega-3s stops inflammation in its tracks, and reduces and reverses the body''s overall burden of chronic inflammation. This fact has gained relevance as scientists researched the growing role of chronic inflammation in causing disease.', '3'), " +
                "('7', 'Top 3 Omegas', 'The name omega-3 covers a range of fatty acids, three of which are particularly important for our health: eicosapentaenoic acid (EPA) and docosahexaenoic acid (DHA), although difficult to pronounce are extremely important to our health. Both are found in oily fish as \u201clong-chain\u201d fatty acids that are produced by algae, which were eaten by fish. The third one is alpha-linolenic acid (ALA), found primarily in plant sources.', '3'), " +
                "('8', 'Plant Omega-3', 'The richest source of ALA is ground flaxseed. However, ALA is also found in hempseed, chia seeds, soybeans, sesame seeds, pumpkin seeds, walnuts, and avocado and macadamia oil. Once ingested, the body converts ALA into EPA and DHA, allowing it to be more readily used by the body.', '3'), " +
                "('9', 'Fish Omega-3', 'EPA and DHA fatty acids form part of the membrane around every cell in our bodies. They control what substances pass in and out of the cells, as well as how cells communicate with each other. Cells with high levels of omega-3s in their membranes are more fluid and work more effectively.', '3'), " +
                "('10', 'Medications & Omega-3s', 'Omega-3 products may interact with drugs that also have a \u201cblood-thinning\u201d effect, such as ASA and anticoagulants (warfarin, heparin, Plavix) and non-steroidal anti-inflammatories such as ibuprofen. If you are taking any medicines, ask your doctor before increasing your omega-3 supplements.', '3'), " +
                "('11', 'Brain & Mental Health', 'Higher intake of omega-3s, especially DHA, are essential to the brain, impacting behavior and cognitive function \u2013 and may be associated with a lower prevalence and protection from depression and seasonal affective disorder. Because DHA is a structural fat in the grey matter of the brain, evidence suggests that a higher level of consumption may be associated with reducing the risk of neurological imbalances such as Alzheimer\u2019s and attention-deficit disorder.', '3'), " +
                "('12', 'Heart Health', 'Cardiovascular benefits from omega-3 fatty-acid consumption are anti-inflammatory and anti-clotting effects and slowed down progression of abnormal thickening of artery walls due to fatty deposits (a condition called atherosclerosis that restricts blood flow to the heart). Omega-3 fatty acids may also reduce levels of unhealthy fats called triglycerides in the blood. High levels of triglycerides have been linked to an increased risk for cardiovascular disease.', '3');");
    }

    /**
     * Seeds entry 13 for insight 4; its content holds several sections split by <br> markers,
     * stored as plain text.
     */
    public void insrtAll4() {
        // The Java escapes turn into curly quotes and dashes in the final string, while hens'' is
        // the SQL-escaped form of a plain apostrophe.
        bdd.execSQL("INSERT INTO `insightsdetails` (`" +
                "id`, `title`, `content`, `id_insights`) VALUES ('13', 'Help I don\u2019t like fish!', 'Other sources of omega-3s are chia seeds, flaxseed products, hemp seed, walnuts, organic edamame, radish seed sprouts, spinach, sprouted alfalfa, wakame seaweed.<br>What are enriched eggs?<br>Enriched eggs, which contain all three types of omega-3 fatty acids, are readily available. The eggs are enriched by adding flaxseed or algae to the hens'' diets so that they produce eggs that are rich in healthy fats. \u201cAccording to the Flax Council, omega-3-enriched eggs provide almost half of the recommended daily level of ALA and one-quarter of the recommended daily level of EPA and DHA \u2013 the same amount that can be found in 3 ounces of fish.<br>Omega-3 weeds in your backyard<br>Purslane, also known as duckweed, fat weed, pursley, and wild portulaca, provides six times more vitamin E than spinach, seven times more beta-carotene than carrots and is rich in vitamin C, magnesium, riboflavin, potassium and phosphorus.<br>How to use Purslane<br>Purslane has a slight lemony taste and may be likened to watercress or spinach. Young, raw leaves and stems are tender and are good in salads and sandwiches. They can be lightly steamed or stir-fried. Purslane also has a high level of pectin (known to lower cholesterol). Use it to thicken soups and stews.', '4');");
    }

    /**
     * Seeds entries 14 and 15 for insight 5.
     */
    public void insrtAll5() {
        bdd.execSQL("INSERT INTO `insightsdetails` (`" +
                "id`, `title`, `content"
                + "`, `id_insights`) VALUES ('14', 'Add more Omega-6 fatty acids?', 'No. Most Americans get too many Omega-6 fats because the western diet is overloaded with refined oils used in fast food and in snack foods such crackers, chips, and cookies. An excess of Omega-6 fats increases the \u201cbad\u201d inflammation and is now found to be a major contributing factor in the rise of chronic and degenerative diseases.', '5'), " +
                "('15', 'Take Omega-9 supplements?', 'No, Omega-9 fats are monounsaturated and called \u201cnon-essential\u201d because your body can actually synthesize, or make them from Viver foods you cook with and ingest. The main Omega-9 is oleic acid, which can be found in virgin olive oil, peanut oil and sunflower oil. Another great source is the fruit, Avocado. Omega -9 fats help the body control blood sugars and increase your HDL or \u201cgood\u201d cholesterol.', '5');");
    }

    /**
     * Seeds entry 16 for insight 6; the <br> markers in its content are stored as text, and
     * nothing in this class interprets them.
     */
    public void insrtAll6() {
        bdd.execSQL("INSERT INTO `insightsdetails` (`" +
                "id`, `title`, `content"
                + "`, `id_insights`) VALUES ('16', 'Go nuts raise the bar<', 'Soaking nuts increases the enzymatic activity, causes greater absorption of the nutrients and protein, and it makes them easier to digest. Why soak them? Soaking begins the sprouting process, which increases the overall vitality and life in the nut.<br>How to soak nuts:<br>In a bowl add the almonds/walnuts and water to cover them.<br>Cover the bowl with cheesecloth. Do not use a tight locking lid.<br>Soak the almonds at room temperature for 4 to 8 hrs.<br>Drain the water and rinse the nuts. Dry the nuts on a paper towel before storing.', '6');");
    }

    /**
     * Seeds entries 17 and 18 for insight 7.
     */
    public void insrtAll7() {
        bdd.execSQL("INSERT INTO `insightsdetails` (`" +
                "id`, `title`, `content"
                + "`, `id_insights`)VALUES ('17', 'Fourth most abundant mineral?', 'Magnesium! It\u2019s an essential mineral required by the body for maintaining normal muscle tissues, nerve function, strong bones, blood pressure, energy production, and normal heart rhythm. Many American are deficient in this frequently overlooked mineral and it is crucial in more than 300 biochemical reactions in the body. Fantastic food sources: dark green leafy vegetables, pumpkin seeds, sesame seeds, sunflower seeds, brazil nuts, almonds, cashews, fish, black beans, bananas, quinoa, avocado.', '7'), " +
                "('18', 'What is Magnesium Sulfate?', 'Magnesium sulfate is Epsom Salt, which derives its name from a small town in Epsom, Surrey England where a natural bitter saline spring was discovered containing the pure mineral compound magnesium and sulfate. These minerals have very powerful health benefits that can enhance the detoxification capabilities of the body. Soaking in a bath with Epsom salt, which is high in magnesium, is one of the easiest ways to get a boost and improve overall relaxation.', '7');");
    }

    /**
     * Seeds entries 19 and 20 for insight 8.
     */
    public void insrtAll8() {
        bdd.execSQL("INSERT INTO `insightsdetails` (`" +
                "id`, `title`, `content"
                + "`, `id_insights`) VALUES ('19', 'Turmeric the golden spice', 'Turmeric looks like ginger, and will turn anything it touches a beautiful golden yellow \u2013 forever.<br>Turmeric has been used in traditional Chinese medicine and Ayurvedic Indian medicine for centuries. The benefits of turmeric come from curcumin, the active constituent, which has a wide range of therapeutic benefits.', '8'), " +
                "('20', 'Turmeric has wond', 'Turmeric has wonderful health-promoting properties. It\u2019s a super-spice that has high antioxidant value, and will boost your immune system. Turmeric is a powerful anti-inflammatory, anti-carcinogenic and is antiseptic. It\u2019s also rich in manganese and iron.', '8');");
    }

    /**
     * Seeds entries 29 to 31 for insight 9; ids 21 to 28 are not written by any method here.
     */
    public void insrtAll9() {
        bdd.execSQL("INSERT INTO `insightsdetails` (`" +
                "id`, `title`, `content"
                + "`, `id_insights`) VALUES ('29', 'Medicinal properties of ginger', 'Ginger has broad-spectrum antibacterial, antiviral, antioxidant, and anti-parasitic properties, and is anti-inflammatory, making it a valuable tool for pain relief. Another wonderful medicinal use is for digestive upsets. Ginger is one of the best natural remedies for motion sickness, nausea and indigestion. It stimulates digestive enzymatic juices to improve appetite and absorption. Ginger should become a staple in your diet and \u201cmedicine cabinet.\u201d', '9'), " +
                "('30', 'Prepare fresh ginger', 'You can peel the root using a paring knife, then slice it thinly, or grate or mince it to add to tea or cooked dishes. Cut the ginger into pieces to peel the knobs more easily.', '9'), " +
                "('31', 'Storing fresh ginger', 'Peel the ginger, cut into chunks or slices and freeze in a plastic bag. Frozen ginger chunks will grate more smoothly, when you need a teaspoon or two.', '9');");
    }
}
