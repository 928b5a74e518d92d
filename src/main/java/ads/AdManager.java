/*
 * Chooses which ad units to load and show from a JSON config. loadConfig decides whether ads are
 * removed, configures the MaxAdNetwork unit kept in adUnits and calls rebuildAdLists, which sorts
 * the units into banner, ngs, reward and native lists by descending weight and schedules
 * refreshTask on refreshHandler to reload units that are not ready every refreshSeconds. The pick
 * methods collect ready units from a list and choose among them with a rotation counter, which the
 * play methods and setBannerBounds advance. adRemoved, persisted as LC_ADREMOVED, gates picking
 * and refreshing, while the listener callbacks reload dismissed or watched ads and move the sound
 * between banner-list units through currentInterstitial. The refresh loop starts only once
 * loadConfig has succeeded.
 */
package ads;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;

import com.vector.ads.ADlogout;
import com.vector.ads.VectorAds;
import com.vector.plugin.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager implements
        AdStateListener,
        InterstitialAdListener, AdListener, NativeAdListener {
    /**
     * unsetVersion marks configVersion before any config is accepted; defaultVersion is what a
     * config without "ver" counts as.
     */
    private static int unsetVersion = -2;
    private static int defaultVersion = -1;


    /**
     * Static, so every AdManager in the process shares it; once a config has been applied,
     * rebuildAdLists no longer starts the initial load of each unit.
     */
    private static boolean configLoaded = false;
    Context context;

    /**
     * Seconds between runs of refreshTask, read from swt.re with 30 when absent; it stays 0 until
     * a config with swt arrives, and 0 makes refreshTask re-post itself with no delay.
     */
    int refreshSeconds;
    Handler refreshHandler;

    float volume;
    boolean muted;

    int configVersion = unsetVersion;

    String configJson;

    /**
     * The only entry loadConfig puts here is the MaxAdNetwork, keyed by its network name.
     */
    HashMap adUnits;

    /**
     * Each format's enabled units in descending weight as built by rebuildAdLists; bannerList also
     * supplies the candidates for currentInterstitial.
     */
    List bannerList = new ArrayList<>();
    List ngsList = new ArrayList<>();
    List rewardList = new ArrayList<>();
    List nativeList = new ArrayList<>();

    /**
     * currentInterstitial is a bannerList unit that holds the sound; currentBanner is the native
     * unit placed by setBannerBounds.
     */
    AdUnit currentInterstitial;
    AdUnit currentBanner;

    /**
     * Indexes into the units a pick method collects; each advances only after a unit is shown, and
     * all reset to 0 on every rebuild.
     */
    int ngsRotation;
    int rewardRotation;
    int nativeRotation;

    /**
     * versionMatched records that this build's version code was in clsver, and it keeps restoreAds
     * from turning ads back on.
     */
    boolean adRemoved = false;
    boolean versionMatched = false;

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Returning before the re-post ends the refresh loop while ads are removed; restoreAds
            // posts the task again.
            if (adRemoved)
                return;

            ADlogout.info("REFRESH ADS");
            // The next run is posted before any loading, which keeps the period at refreshSeconds.
            refreshHandler.postDelayed(refreshTask, refreshSeconds * 1000);
            AdUnit adUnit;
            // Loads each unit that is not ready, stopping after a ready unit whose successor has
            // another weight. With weights [5,5,3] and the first two ready, the loop breaks at
            // index 1 and the weight-3 unit is not loaded; with none ready, all three load. The
            // loops below apply the same rule to ngs, reward and native.
            for(int i = 0; i < bannerList.size(); i++) {
                adUnit = (AdUnit) bannerList.get(i);
                if (!adUnit.isBannerReady())
                    adUnit.loadBanner();
                else{
                    if(i + 1 >= bannerList.size() ||
                            ((AdUnit)bannerList.get(i + 1)).bannerWeight != adUnit.bannerWeight)
                        break;
                }
            }

            for(int i = 0; i < ngsList.size(); i++) {
                adUnit = (AdUnit) ngsList.get(i);
                if (!adUnit.isNgsReady())
                    adUnit.loadNgs();
                else{
                    if(i + 1 >= ngsList.size() ||
                            ((AdUnit)ngsList.get(i + 1)).ngsWeight != adUnit.ngsWeight)
                        break;
                }
            }

            for(int i = 0; i < rewardList.size(); i++) {
                adUnit = (AdUnit) rewardList.get(i);
                if (!adUnit.isRewardReady())
                    adUnit.loadReward();
                else {
                    if(i + 1 >= rewardList.size()||
                            ((AdUnit)rewardList.get(i + 1)).rewardWeight != adUnit.rewardWeight)
                        break;
                }
            }


            for(int i = 0; i < nativeList.size(); i++) {
                adUnit = (AdUnit) nativeList.get(i);
                if (!adUnit.isNativeReady())
                    adUnit.loadNative();
                else{
                    if(i + 1 >= nativeList.size() ||
                            ((AdUnit)nativeList.get(i + 1)).nativeWeight != adUnit.nativeWeight)
                        break;
                }
            }
        }
    };

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Returns false for an empty string, a string equal to the current config, a "ver" that
     * differs from the first accepted one, or any exception while parsing or configuring;
     * otherwise it applies the config and returns true.
     */
    public boolean loadConfig(String newConfigStr){
        try {
            if(TextUtils.isEmpty(newConfigStr)) {
                return false;
            }
            if(!TextUtils.isEmpty(configJson)){
                if(newConfigStr.equals(configJson)) {
                    return false;
                }
            }
            JSONObject json = new JSONObject(newConfigStr);

            int ver = json.optInt("ver",defaultVersion);
            // The first accepted config fixes the version: after a ver of 3, a later config with
            // ver 4 is refused, while one with ver 3 is applied.
            if(configVersion==unsetVersion||configVersion == ver){

            } else {
                return false;
            }

            configVersion = ver;

            configJson = newConfigStr;

            // Starts from the persisted choice, where only the stored value "no" means ads are on.
            if(Utility.readPlatConfig(context, "LC_ADREMOVED", "no").equals("no")){
                adRemoved = false;
            } else {
                adRemoved = true;
            }

            JSONObject swtJson = json.optJSONObject("swt");
            if(swtJson!=null){
                // Ads stay removed if they already were, and are also removed unless swt.kp is
                // exactly 1.
                if(adRemoved||swtJson.optInt("kp",0)!=1)
                    adRemoved = true;
                else
                    adRemoved = false;

                // A match in clsver removes ads and sets versionMatched; the flag is cleared again
                // on every config that has swt and no match.
                JSONArray clsversions = swtJson.optJSONArray("clsver");

                versionMatched = false;
                if(clsversions!=null) {
                    String whiteList = Utility.getVersionCode(context);
                    for (int i = 0; i < clsversions.length(); i++) {
                        String parsed = clsversions.getString(i);
                        if (parsed.equals(whiteList)) {
                            adRemoved = true;
                            versionMatched = true;
                            break;
                        }
                    }
                }

                refreshSeconds = swtJson.optInt("re", 30);
            }

            if(adUnits==null)
                adUnits = new HashMap<>(10);

            // A fresh instance is built on each call; when one is already stored, the fresh one
            // only supplies the network name and the stored unit is reconfigured.
            MaxAdNetwork maxAdNetwork = new MaxAdNetwork();


            if(adUnits.get(maxAdNetwork.getNetworkName())!=null){
                MaxAdNetwork old = (MaxAdNetwork) adUnits.get(maxAdNetwork.getNetworkName());
                // A stored unit whose new block is missing or rejected is reset and dropped; a new
                // unit is stored only if configure accepts its block.
                if(!old.configure(this, json.optJSONObject(old.getNetworkName()))){
                    old.reset();
                    adUnits.remove(old.getNetworkName());
                }
            } else {
                if(maxAdNetwork.configure(this, json.optJSONObject(maxAdNetwork.getNetworkName()))){
                    adUnits.put(maxAdNetwork.getNetworkName(), maxAdNetwork);
                }
            }

            // Runs before configLoaded is set, so on the first accepted config rebuildAdLists also
            // loads every listed unit.
            rebuildAdLists();
            configLoaded = true;
            return true;

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Collects units from the first ready one onward, stopping after a ready unit whose successor
     * has another weight; units that are not ready are skipped without stopping. With weights
     * [5,5,3] and readiness [yes,no,yes], the first unit and the weight-3 unit are both collected,
     * and ngsRotation 3 picks index 3 % 2 = 1. pickRewardAd and pickNativeAd follow the same rule.
     */
    public AdUnit pickNgsAd(){
        if(adRemoved||ngsList==null||ngsList.size()<=0)
            return null;

        List pickedList = new ArrayList();
        for (int i = 0; i < ngsList.size(); i++){
            AdUnit unit = (AdUnit) ngsList.get(i);
            if(unit.isNgsReady()) {
                pickedList.add(unit);
                if(i + 1 < ngsList.size()&&
                        ((AdUnit)ngsList.get(i+1)).ngsWeight==((AdUnit)ngsList.get(i)).ngsWeight){
                } else {
                    break;
                }
            }
        }
        if(pickedList.size() > 0 ) {
            AdUnit adUnit = (AdUnit) pickedList.get(ngsRotation % pickedList.size());
            return adUnit;

        }
        return null;
    }

    public AdUnit pickRewardAd(){
        if(adRemoved||rewardList==null||rewardList.size()<=0)
            return null;

        List pickedList = new ArrayList();
        for (int i = 0; i < rewardList.size(); i++){
            AdUnit unit = (AdUnit) rewardList.get(i);
            if(unit.isRewardReady()) {
                pickedList.add(unit);
                if(i + 1 < rewardList.size()&&
                        ((AdUnit)rewardList.get(i+1)).rewardWeight==((AdUnit)rewardList.get(i)).rewardWeight){
                } else {
                    break;
                }
            }
        }
        if(pickedList.size() > 0) {
            AdUnit adUnit = (AdUnit) pickedList.get(rewardRotation % pickedList.size());
            return adUnit;
        }
        return null;
    }

    /**
     * Persists the removal, mutes and cleans up the current interstitial, and hides the current
     * banner; refreshTask ends its loop on its next run.
     */
    public void removeAds(){
        if(adRemoved)
            return;
        adRemoved = true;

        ADlogout.info("SetADRemove");

        Utility.writePlatConfig(context, "LC_ADREMOVED","yes");
        // drop the ads that are currently shown
        if(currentInterstitial!=null){
            currentInterstitial.setVolume(true, volume);
            currentInterstitial.cleanup();
            currentInterstitial = null;
        }

        if(currentBanner!=null){
            currentBanner.setPosition(true, new RectF());
            currentBanner.refresh();
            currentBanner = null;
        }
    }

    /**
     * Refused while the version code matched the config's "clsver" list. The refresh loop, which
     * stops while ads are removed, starts again.
     */
    public void restoreAds(){
        if(!adRemoved||versionMatched)
            return;
        adRemoved = false;

        ADlogout.info("SetAdRestore");

        Utility.writePlatConfig(context, "LC_ADREMOVED","no");
        if(refreshHandler!=null){
            // Removing first leaves a single pending copy of refreshTask; the handler exists only
            // after a config has been applied.
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.post(refreshTask);
        }
    }


    public void playNgsAd(){
        AdUnit adUnit = pickNgsAd();
        if(adUnit!=null) {
            adUnit.showNgs();
            // The rotation moves on only when a unit was shown, so a failed pick leaves the next
            // choice unchanged.
            ngsRotation++;
        }
    }

    public void playRewardAd(){
        AdUnit adUnit = pickRewardAd();
        if(adUnit!=null) {
            adUnit.showReward();
            rewardRotation++;
        }
    }

    /**
     * Clears the lists and rotations and restarts the refresh timer, then inserts each unit into
     * the list of every format it has enabled with a weight of at least 0.
     */
    void rebuildAdLists(){
        if(refreshHandler!=null){
            refreshHandler.removeCallbacks(refreshTask);
        }
        // The no-argument Handler binds to the calling thread's looper, so refreshTask runs on the
        // thread that applied the config; a thread without a looper makes this throw, and
        // loadConfig catches that.
        refreshHandler = new Handler();
        refreshHandler.postDelayed(refreshTask, refreshSeconds * 1000);

        bannerList = new ArrayList<>();
        ngsList = new ArrayList<>();
        rewardList = new ArrayList<>();
        nativeList = new ArrayList<>();
        ngsRotation = 0;
        rewardRotation = 0;
        nativeRotation = 0;


        Collection collection = adUnits.values();

        Iterator iterator = collection.iterator();

        AdUnit adUnit;

        Random random = new Random();
        // each list is kept sorted by weight, descending; equal weights are placed at random
        while (iterator.hasNext()){
            adUnit = (AdUnit) iterator.next();
            if(adUnit.bannerEnabled&&adUnit.bannerWeight>=0){
                int i = 0;
                while (true){
                    // Inserting weight 5 into [7,5,5,2] passes the 7, finds the first 5 at index 1
                    // and counts 1 + 2 = 3 slots, so the unit lands at index 1, 2 or 3, inside or
                    // just after the run of 5s. A weight below all the others goes to the end.
                    if(bannerList.size()==i||((AdUnit)bannerList.get(i)).bannerWeight<adUnit.bannerWeight){
                        bannerList.add(i, adUnit);
                        break;
                    } else {
                        if(i<bannerList.size()&&((AdUnit)bannerList.get(i)).bannerWeight==adUnit.bannerWeight){
                            int count = 1;
                            for(int j = i; j < bannerList.size(); j ++){
                                if(((AdUnit)bannerList.get(j)).bannerWeight == adUnit.bannerWeight)
                                    count ++;
                            }
                            int rand = random.nextInt(count);
                            bannerList.add(i + rand, adUnit);
                            break;
                        }
                        else
                            i++;
                    }

                    if(i>bannerList.size())
                        break;
                }
            }

            if(adUnit.ngsEnabled&&adUnit.ngsWeight>=0){
                int i = 0;
                while (true){
                    if(ngsList.size()==i||((AdUnit)ngsList.get(i)).ngsWeight<adUnit.ngsWeight){
                        ngsList.add(i, adUnit);
                        break;
                    } else {
                        if(i<ngsList.size()&&((AdUnit)ngsList.get(i)).ngsWeight==adUnit.ngsWeight){
                            int count = 1;
                            for(int j = i; j < ngsList.size(); j ++){
                                if(((AdUnit)ngsList.get(j)).ngsWeight == adUnit.ngsWeight)
                                    count ++;
                            }
                            int rand = random.nextInt(count);
                            ngsList.add(i + rand, adUnit);
                            break;
                        }
                        else
                            i++;
                    }
                    if(i>ngsList.size())
                        break;
                }
            }



            if(adUnit.rewardEnabled&&adUnit.rewardWeight>=0){
                int i = 0;
                while (true){
                    if(rewardList.size()==i||((AdUnit)rewardList.get(i)).rewardWeight<adUnit.rewardWeight){
                        rewardList.add(i, adUnit);
                        break;
                    } else {
                        if(i<rewardList.size()&&((AdUnit)rewardList.get(i)).rewardWeight==adUnit.rewardWeight){
                            int count = 1;
                            for(int j = i; j < rewardList.size(); j ++){
                                if(((AdUnit)rewardList.get(j)).rewardWeight == adUnit.rewardWeight)
                                    count ++;
                            }
                            int rand = random.nextInt(count);
                            rewardList.add(i + rand, adUnit);
                            break;
                        }
                        else
                            i++;
                    }
                    if(i>rewardList.size())
                        break;
                }
            }

            if(adUnit.nativeEnabled&&adUnit.nativeWeight>=0){
                int i = 0;
                while (true){
                    if(nativeList.size()==i||((AdUnit)nativeList.get(i)).nativeWeight<adUnit.nativeWeight){
                        nativeList.add(i, adUnit);
                        break;
                    } else {
                        if(i<nativeList.size()&&((AdUnit)nativeList.get(i)).nativeWeight==adUnit.nativeWeight){
                            int count = 1;
                            for(int j = i; j < nativeList.size(); j ++){
                                if(((AdUnit)nativeList.get(j)).nativeWeight == adUnit.nativeWeight)
                                    count ++;
                            }
                            int rand = random.nextInt(count);
                            nativeList.add(i + rand, adUnit);
                            break;
                        }
                        else
                            i++;
                    }
                    if(i>nativeList.size())
                        break;
                }
            }
        }

        // Only the first applied config in the process loads every listed unit here; later configs
        // rely on refreshTask to load units that are not ready.
        if(!adRemoved&&!configLoaded){
            for(int i = 0; i < bannerList.size(); i ++) {
                AdUnit unit = (AdUnit) bannerList.get(i);
                unit.loadBanner();
            }

            for(int i = 0; i < ngsList.size(); i ++) {
                AdUnit unit = (AdUnit) ngsList.get(i);
                unit.loadNgs();
            }

            for(int i = 0; i < rewardList.size(); i ++) {
                AdUnit unit = (AdUnit) rewardList.get(i);
                unit.loadReward();
            }


            for(int i = 0; i < nativeList.size(); i ++) {
                AdUnit unit = (AdUnit) nativeList.get(i);
                unit.loadNative();
            }
        }
    }

    /**
     * Acts on every unit in adUnits, whatever its lists or the adRemoved flag; resumeAll,
     * destroyAll, hideAll and showAll work the same way with their own call.
     */
    public void pauseAll(){
        if(adUnits==null)
            return;

        Collection collection = adUnits.values();

        Iterator iterator = collection.iterator();

        AdUnit adUnit;
        while (iterator.hasNext()){
            adUnit = (AdUnit) iterator.next();
            adUnit.pause();
        }
    }

    public void resumeAll(){
        if(adUnits==null)
            return;

        Collection collection = adUnits.values();

        Iterator iterator = collection.iterator();

        AdUnit adUnit;
        while (iterator.hasNext()){
            adUnit = (AdUnit) iterator.next();
            adUnit.resume();
        }
    }

    public void destroyAll(){
        if(adUnits==null)
            return;

        Collection collection = adUnits.values();

        Iterator iterator = collection.iterator();

        AdUnit adUnit;
        while (iterator.hasNext()){
            adUnit = (AdUnit) iterator.next();
            adUnit.destroy();
        }
    }

    public void hideAll(){
        if(adUnits==null)
            return;

        Collection collection = adUnits.values();

        Iterator iterator = collection.iterator();

        AdUnit adUnit;
        while (iterator.hasNext()){
            adUnit = (AdUnit) iterator.next();
            adUnit.hideAd();
        }
    }

    public void showAll(){
        if(adUnits==null)
            return;

        Collection collection = adUnits.values();

        Iterator iterator = collection.iterator();

        AdUnit adUnit;
        while (iterator.hasNext()){
            adUnit = (AdUnit) iterator.next();
            adUnit.showAd();
        }
    }


    @Override
    public void onAdDismissed(AdUnit adUnit) {
        adUnit.cleanup();
        adUnit.loadBanner();
    }

    @Override
    public void onCurrentAdRemoved(AdUnit adUnit) {
        // When the current interstitial goes away with sound on, it is muted and the first ready
        // unit in bannerList order takes the sound, possibly the same unit; if none is ready, the
        // old, now muted unit stays current.
        if(adUnit==currentInterstitial&&!muted){
            currentInterstitial.setVolume(true, volume);
            for(int i = 0; i < bannerList.size(); i ++) {
                AdUnit unit = (AdUnit) bannerList.get(i);
                if(unit.isBannerReady()){
                    currentInterstitial = unit;
                    currentInterstitial.setVolume(muted, volume);
                    break;
                }
            }
        }
    }

    @Override
    public void onInterstitialReady(AdUnit adUnit) {
        if(adRemoved)
            return;
        if(currentInterstitial==null)
            currentInterstitial = adUnit;
        else {
            // The unit earlier in bannerList, and so of higher or equal weight, wins; a unit
            // absent from bannerList has index -1 and therefore replaces any listed current unit.
            if(bannerList.indexOf(adUnit)<bannerList.indexOf(currentInterstitial)){
                currentInterstitial.setVolume(true, volume);
                currentInterstitial = adUnit;
            }
        }

        // Whichever unit is current afterwards gets the unmuted volume.
        if(!muted)
            currentInterstitial.setVolume(muted, volume);
    }

    @Override
    public void onInterstitialDismissed(AdUnit adUnit) {
        VectorAds.ngsViewWatched();
        adUnit.loadNgs();
    }

    @Override
    public void onInterstitialLoaded(AdUnit adUnit) {

    }

    @Override
    public void onInterstitialFailed(AdUnit adUnit) {

    }

    @Override
    public void onInterstitialClicked(AdUnit adUnit) {

    }

    @Override
    public void onAdClosed(AdUnit adUnit) {

    }

    @Override
    public void onRewardVideo(AdUnit adUnit, boolean rewarded) {
        // Tells VectorAds whether the reward was earned before loading the next reward ad.
        VectorAds.rewardVideoWatched(rewarded);
        adUnit.loadReward();
    }

    @Override
    public void onAdPaid(AdUnit adUnit) {

    }

    @Override
    public void onNativeDismissed(AdUnit adUnit) {
        adUnit.loadNative();
    }

    @Override
    public void onNativeLoaded(AdUnit adUnit) {

    }

    @Override
    public void onNativeFailed(AdUnit adUnit) {

    }

    @Override
    public void onNativeClicked(AdUnit adUnit) {

    }

    @Override
    public void onAdClicked(AdUnit adUnit) {

    }

    /**
     * Only acts while ads are on and sound is on. It mutes the current interstitial, then
     * reapplies the unmuted volume.
     */
    public void setVolume(float volume){
        this.volume = volume;
        if(!adRemoved&&this.currentInterstitial!=null&&!muted){
            currentInterstitial.setVolume(true, volume);
            currentInterstitial.setVolume(muted, this.volume);
        }
    }

    /**
     * The flag is always stored; unmuting while ads are removed stops there. Otherwise the current
     * interstitial takes the new state, or, when there is none and sound is being turned on, the
     * first ready bannerList unit becomes current and gets the sound.
     */
    public void setMuted(boolean muted){
        this.muted = muted;
        if(adRemoved&&!muted)
            return;
        if(currentInterstitial!=null){
            currentInterstitial.setVolume(muted, volume);
        }else{
            if(!muted) {
                for (int i = 0; i < bannerList.size(); i++) {
                    AdUnit unit = (AdUnit) bannerList.get(i);
                    if (unit.isBannerReady()) {
                        currentInterstitial = unit;
                        currentInterstitial.setVolume(this.muted, volume);
                        break;
                    }
                }
            }
        }
    }

    public AdUnit pickNativeAd() {
        if(adRemoved||nativeList==null||nativeList.size()<=0)
            return null;

        List pickedList = new ArrayList();
        for (int i = 0; i < nativeList.size(); i++){
            AdUnit unit = (AdUnit) nativeList.get(i);
            if(unit.isNativeReady()) {
                pickedList.add(unit);
                if(i + 1 < nativeList.size()&&
                        ((AdUnit)nativeList.get(i+1)).nativeWeight==((AdUnit)nativeList.get(i)).nativeWeight){
                } else {
                    break;
                }
            }
        }
        if(pickedList.size()>0) {
            AdUnit adUnit = (AdUnit) pickedList.get(nativeRotation % pickedList.size());
            return adUnit;

        }
        return null;
    }


    /**
     * Hides any shown unit first; then, unless justHide, it places the next picked native unit in
     * rect and advances nativeRotation, showing nothing when no native unit is ready.
     */
    public void setBannerBounds(boolean justHide, RectF rect){
        if(currentBanner!=null){
            currentBanner.setPosition(true, rect);
            currentBanner = null;
        }
        if(justHide)
            return;
        AdUnit ad = pickNativeAd();
        if(ad!=null) {
            currentBanner = ad;
            currentBanner.setPosition(false, rect);
            nativeRotation++;
        }
    }
}
