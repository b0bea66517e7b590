package com.obtazo.db;

import android.content.Context;

import com.obtazo.tb.TBMob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataSource class for data interaction for mob.
 */
public class MobDataSource {

    private DataControl dataObject;

    public MobDataSource(Context cntxt){
        if(dataObject == null)
            dataObject = new DataControl(cntxt);
    }

    /**
     * Get all Mobs from local db.
     *
     * @return Mob list
     */
    public List<TBMob> getAllMobs() {
        List<TBMob> mobLst = new ArrayList<TBMob>();
        dataObject.open();
        List<HashMap<String, String>> mobList = dataObject.getAllMobs();

        for (HashMap<String, String> mobData : mobList) {
            TBMob mob = new TBMob(mobData);
            mobLst.add(mob);
        }
        dataObject.close();
        return mobLst;
    }

    /**
     * Get the mob with the given id.
     *
     * @param mobId
     *            ID of the mob
     *
     * @return mob of the given id
     *
     */
    public TBMob getMobByMobId(String mobId) {
        dataObject.open();
        HashMap<String, String> mobResult = dataObject.getMobByMobId(mobId);
        dataObject.close();
        TBMob mob = new TBMob(mobResult);
        return mob;
    }

    /**
     * Create Mob locally.
     *
     * @param mobName name of the mob
     * @return the created mob
     */
    public TBMob createMobInOffline(String mobName) {
        dataObject.open();

        long mobId = dataObject.createOfflineMob(mobName);

        HashMap<String, String> mobResult = dataObject.getMobByMobId("" + mobId);
        dataObject.close();

        TBMob mob = new TBMob(mobResult);

        return mob;

    }

    /**
     * Delete a mob.
     *
     * @param mobId id of the mob to be deleted
     */
    public void deleteMob(String mobId) {
        dataObject.open();
        dataObject.removeMobByMobIdInOffline(mobId);
        dataObject.close();
    }

    /**
     * Update a mob name.
     *
     * @param mobId id of the mob to be updated
     * @param mobName mob name to be updated
     */
    public void updateMobName(String mobId, String mobName) {
        dataObject.open();
        dataObject.updateMobNameInOffline(mobId, mobName);
        dataObject.close();
    }

}
