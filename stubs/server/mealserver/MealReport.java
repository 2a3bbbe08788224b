// Stand-in for the app's server, which cannot be had: this file is part of a small working
// replacement that keeps its own data and answers the URLs the app calls.
package mealserver;

import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The text of the meal-plan export mail, built from the plans stored for a token. */
final class MealReport {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH);

    private MealReport() {
    }

    /**
     * One section per plan: its name, start and length, then each day's meals in rank order with
     * their entries. Months are 0-based, as the app sends them.
     */
    static String text(String subject, MealServer.Records records, List<Integer> planIds, String note) {
        StringBuilder b = new StringBuilder(subject).append("\n");
        for (int planId : planIds) {
            JsonObject plan = records.plans.get(planId);
            b.append("\nMeal plan: ").append(str(plan, "name")).append("\n");
            b.append("Starts ").append(day(plan)).append(", ").append(num(plan, "period")).append(" day(s)\n");
            List<JsonObject> meals = new ArrayList<>();
            for (JsonObject meal : records.meals.values()) {
                if (num(meal, "id_main") == planId) meals.add(meal);
            }
            meals.sort(Comparator.comparingInt((JsonObject m) -> num(m, "year"))
                    .thenComparingInt(m -> num(m, "month"))
                    .thenComparingInt(m -> num(m, "day"))
                    .thenComparingInt(m -> num(m, "rank")));
            String shownDay = null;
            for (JsonObject meal : meals) {
                String day = day(meal);
                if (!day.equals(shownDay)) {
                    b.append("\n").append(day).append("\n");
                    shownDay = day;
                }
                b.append("  ").append(str(meal, "name")).append(": ").append(entries(records, num(meal, "id"))).append("\n");
            }
            if (meals.isEmpty()) b.append("(no meals)\n");
        }
        if (!note.isEmpty()) b.append("\nNote: ").append(note).append("\n");
        return b.toString();
    }

    private static String entries(MealServer.Records records, int mealId) {
        List<String> parts = new ArrayList<>();
        for (JsonObject e : records.mealRecipes.values()) {
            if (num(e, "id_simple_meal") != mealId) continue;
            switch (num(e, "type")) {
                case 2:
                    parts.add(str(e, "name") + " (recipe " + num(e, "id_recipe") + ")");
                    break;
                case 3:
                    parts.add(str(e, "name") + ", " + str(e, "secondargument") + " oz");
                    break;
                default:
                    parts.add(str(e, "name"));
            }
        }
        return parts.isEmpty() ? "-" : String.join("; ", parts);
    }

    /** The record's date, from its day, 0-based month and year. */
    private static String day(JsonObject o) {
        int year = num(o, "year"), month = num(o, "month"), day = num(o, "day");
        try {
            return DAY.format(LocalDate.of(year, month + 1, day));
        } catch (DateTimeException e) {
            return year + "-" + (month + 1) + "-" + day;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }
}
