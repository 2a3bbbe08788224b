/*
 * Keeps a local queue of requests in the "request" table, each row holding a URL and a retry
 * count. Their parameter pairs are stored through RequestKeyBDD under the request id. insert
 * refuses a request whose retry count is past the limit. selectAll rebuilds each request together
 * with its parameter map. open must run first, because every method here uses bdd.
 */
package com.dortanor.medlink.vivernext.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.RequestEntity;

import java.util.ArrayList;

public class RequestBDD {


    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    /**
     * Highest retry count insert accepts; a request arriving with 6 or more is dropped.
     */
    private static final int maxRetry= 5;
    private SQLiteDatabase bdd;
    private String table = "request";

    private Context context;
    private DBHelper dbHelper;



    public RequestBDD(Context context) {
        //On creer la BDD et sa table
        dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
        this.context=context;
    }

    public void open() {
        //on ouvre la BDD en écriture
        this.bdd = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.bdd.close();
    }

    /**
     * Returns the new row id, or -1 with nothing written when the retry count exceeds maxRetry.
     * RequestKeyBDD.insertFromhMap ignores a foreign key of -1, so a dropped request stores no
     * pairs either. The stored count is one more than the one given: 0 is stored as 1 and 5 as 6,
     * and a later insert carrying 6 returns -1.
     */
    public   int insert(RequestEntity data) {


        int id;
        if(data.getRetry()>maxRetry){
            id=-1;
        }else {

//trouver le max
            Cursor cursorMax = this.bdd.rawQuery("select max(id) from " + table, null);
            if (cursorMax.moveToFirst()) {
                id = cursorMax.getInt(0) + 1;
            } else {
                id = 1;
            }
            if(cursorMax != null && !cursorMax.isClosed()) {
                cursorMax.close();
            }
            //On lui attribue une nouvelle clé


            ContentValues contentValues = new ContentValues();
            contentValues.put("id", id);
            contentValues.put("requeteurl", data.getUrl());
            contentValues.put("retry", data.getRetry() + 1);
            this.bdd.insert(table, null, contentValues);


        }

        return id;
    }

    /**
     * Returns every queued request with its URL from column 1, its retry count from column 2 and
     * its parameter map from RequestKeyBDD, matched on the request id. The key store is opened and
     * closed within this call.
     */
    public ArrayList<RequestEntity> selectAll ( ){
        ArrayList<RequestEntity>liste= new ArrayList<>();
        RequestEntity request;
        Cursor c=this.bdd.query(table,new String[]{"*"},null,null,null, null, null);

        RequestKeyBDD requestKeyBDD= new RequestKeyBDD(context);
        requestKeyBDD.open();
        if(c.moveToFirst()){
            do{
                //aller chercher la cle associer
                request=new RequestEntity ();
                request.setId(c.getInt(0));
                request.setUrl( c.getString(1) );
                request.setRequestKeysEntities(requestKeyBDD.selecttbyid(request.getId()));
                request.setRetry(c.getInt(2));

                liste.add(request);
            } while (c.moveToNext());
        }
        if(c != null && !c.isClosed()) {
            c.close();
        }
        requestKeyBDD.close();

        return liste;
    }


    // Suppression de la ligne ayant pour indexition index
    public int removeOne(int index) {
        return this.bdd.delete(this.table, "`id`=?", new String[]{String.valueOf(index)});
    }







}
