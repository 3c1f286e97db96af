/*
 * A Realm entry with the same shape as DictEng: a unique id, a word that must not be null when
 * persisted, and a frequency.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DictOther extends RealmObject {
    @PrimaryKey
    private long id;
    @Required
    private String word;
    /**
     * A primitive long, so it reads 0 until it is set.
     */
    private long freq;


    /**
     * Needed for Realm to create instances.
     */
    public DictOther(){}
    /**
     * Copies id, word and freq through the getters, which also works on a managed source.
     */
    public DictOther(DictOther dict){
        this.id= dict.getId();
        this.word=dict.getWord();
        this.freq=dict.getFreq();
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
