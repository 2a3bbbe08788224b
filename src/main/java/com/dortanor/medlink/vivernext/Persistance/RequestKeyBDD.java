package com.dortanor.medlink.vivernext.Persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortanor.medlink.vivernext.Models.RequestKeysEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Key/value pairs in table "requetefield", each tied to a request by column foreignkey.
 */
public class RequestKeyBDD {

    private static final int VERSION_BDD = DBHelper.DB_VERSION;
    private static final String NAME_BDD = DBHelper.DB_NAME;
    private SQLiteDatabase bdd;
    private DBHelper dbHelper;
    private String table= "requetefield";



    public RequestKeyBDD(Context context) {
        //On creer la BDD et sa table
        this.dbHelper = new DBHelper(context, NAME_BDD, null, VERSION_BDD);
    }

    public void open() {
        //on ouvre la BDD en écriture
        this.bdd = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        //on ferme l'accès à la BDD
        this.bdd.close();
    }

    //retourn une liste de donnes en fonction de l'id de la requet
    public Map<String,String> selecttbyid (int id){
        // Returns an empty map when the request has no rows. If two rows share a first key, the
        // later row's value wins.
        Map<String,String>toReturn=		new HashMap<>();
        Cursor cursor=this.bdd.query(table,new String[]{"*"},"`foreignkey`=?",new String[]{String.valueOf(id)},null, null, null);
        if(cursor.moveToFirst()){
            do{
                try {
                    String keyOne = cursor.getString(1);
                    String keyTwo = cursor.getString(2);
                    toReturn.put(keyOne,keyTwo);
                }catch(Exception error){
                    // unreadable rows are skipped
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return toReturn;
    }

    //insere une paire de cles et retourne son id
    public   int insert(RequestKeysEntity data) {

        //trouver le max
        int max;
        Cursor cursorMax = this.bdd.rawQuery("select max(id) from " + table, null);
        if (cursorMax.moveToFirst()) {
            max = cursorMax.getInt(0) + 1;
        } else {
            max = 1;
        }
        if(cursorMax != null && !cursorMax.isClosed()) {
            cursorMax.close();
        }
        //On lui attribue une nouvelle clé


        ContentValues contentValues = new ContentValues();
contentValues.put("id",max);
contentValues.put("keyone",data.getFirstKey());
        contentValues.put("keytwo",data.getSecondKey());
        contentValues.put("foreignkey",data.getForeignKey());
        this.bdd.insert(table, null, contentValues);


        return max;
    }
    //supprime
    public int remove(int foreignKey) {
        // Deletes all pairs of one request and returns their count.
        return this.bdd.delete(this.table, "`foreignkey`=?", new String[]{String.valueOf(foreignKey)});
    }
    //inserte une map
    public void insertFromhMap(Map<String,String>map,int foreignKey){
        // RequestBDD.insert returns -1 for a refused request, so no pairs are stored for it.
        if (foreignKey!=-1){
            Set<String> set = map.keySet();
            Iterator<String> itr = set.iterator();
            while (itr.hasNext()) {
                String key= itr.next();
                String value=map.get(key);
                RequestKeysEntity entity= new RequestKeysEntity();
                entity.setFirstKey(key);
                entity.setSecondKey(value);
                entity.setForeignKey(foreignKey);
                // Each pair runs its own max(id) query, so n entries cause n lookups and n
                // inserts. The ids come out consecutive: a max of 40 with three entries gives 41,
                // 42 and 43.
                this.insert(entity);
            }
        }
    }

}
