/*
 * Keeps a local log of transactions in the table transactionlo. insert appends a row with the next
 * id, selectAll returns the rows with the highest id first, and getCredit adds up their credit
 * amounts. open() must be called before the other methods, and nothing here is sent to the cloud.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.TransactionsEntity;

import java.util.ArrayList;

public class TransactionBDD {
    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    private SQLiteDatabase bdd;
    private DBHelper dbHelper;
    private String table = "transactionlo";

    public TransactionBDD(Context context) {
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
    }

    public void open() {
        bdd = dbHelper.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    /**
     * Deletes every transaction, so getCredit returns 0 afterwards.
     */
    public void removeAll() {
        bdd.delete(table, null, null);
    }

    /**
     * The new id is max(idtrans) + 1, so 6 follows 5. On an empty table the NULL max reads as 0
     * and the first id is 1. The new id is returned to the caller.
     */
    public int insert(TransactionsEntity data) {
        Cursor cursor = bdd.rawQuery("select max(idtrans) from "
                + table, null);
        int id;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0) + 1;
        } else {
            id = 1;
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        ContentValues contentValues = new ContentValues();
        contentValues.put("idtrans", id);
        contentValues.put("type", data.getType());
        contentValues.put("creditamounttrans", data.getCreditAmount());
        contentValues.put("moneyamounttrans", data.getMoneyAmount());
        contentValues.put("datetrans", data.getDate());
        contentValues.put("descriptiontrans", data.getDescription());
        bdd.insert(table, null, contentValues);
        return id;
    }

    /**
     * Rows come back sorted by idtrans descending and are read by column position, with both
     * amounts read as int.
     */
    public ArrayList<TransactionsEntity> selectAll() {
        ArrayList<TransactionsEntity> list = new ArrayList<TransactionsEntity>();
        Cursor cursor = bdd.query(table, new String[]{"*"}, null, null,
                null, null, "idtrans DESC");

        if (cursor.moveToFirst()) {
            do {
                TransactionsEntity article = new TransactionsEntity();
                article.setId(cursor.getInt(0));
                article.setType(cursor.getString(1));
                article.setCreditAmount(cursor.getInt(2));
                article.setMoneyAmount(cursor.getInt(3));
                article.setDescription(cursor.getString(4));
                article.setDate(cursor.getString(5));
                list.add(article);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    /**
     * Sums the credit amounts of all rows, whatever their type. Transactions of 10, 5 and -3 give
     * 12, and an empty table gives 0.
     */
    public int getCredit() {
        int total = 0;
        ArrayList<TransactionsEntity> liste = selectAll();
        for (TransactionsEntity trans : liste) {
            total += trans.getCreditAmount();
        }
        return total;
    }

}
