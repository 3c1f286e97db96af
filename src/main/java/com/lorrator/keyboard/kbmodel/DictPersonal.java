/*
 * A Realm entry with the same three fields as the other dictionaries: a unique id, a required word
 * and a frequency count.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DictPersonal extends RealmObject {
    @PrimaryKey
    private long id;
    @Required
    private String word;
    /**
     * Starts at 0; nothing in this class changes it except setFreq.
     */
    private long freq;

    /**
     * Realm needs this public no-argument constructor.
     */
    public DictPersonal(){}

    /**
     * A field-by-field copy through the getters, so the result is detached from the source object.
     */
    public DictPersonal(DictPersonal dict){
        this.id =dict.getId();
        this.word=dict.getWord();
        this.freq= dict.getFreq();
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getFreq() {
        return freq;
    }

    public void setFreq(long freq) {
        this.freq = freq;
    }
}
