package app.recorder.ui;

/**
 * One effect of the catalogue. name and srn are its img_data_v2.db table, title its label,
 * recordSrn its folder under Photos/ in the storage, total its frame count, and downloaded is
 * true once every frame is stored ("anim_pref" "b"+srn).
 */
public class AnimationItem {
    public String name;
    public String title;
    public String srn;
    public String recordSrn;
    public int total;
    public boolean downloaded;

    public AnimationItem(String name, String title, String srn, String recordSrn, int total, boolean downloaded) {
        this.name = name;
        this.title = title;
        this.srn = srn;
        this.recordSrn = recordSrn;
        this.total = total;
        this.downloaded = downloaded;
    }
}
