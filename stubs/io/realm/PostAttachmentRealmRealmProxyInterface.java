// Stand-in for the PostAttachmentRealmRealmProxyInterface that Realm's annotation processor generates (only native Realm builds are served): the accessors PostAttachmentRealm implements.
package io.realm;

import com.ralvotor.whitelabel.mvp.GalleryRealm;
import com.ralvotor.whitelabel.mvp.LinkRealm;
import com.ralvotor.whitelabel.mvp.YoutubeRealm;

public interface PostAttachmentRealmRealmProxyInterface {
    RealmList<GalleryRealm> realmGet$gallery();
    LinkRealm realmGet$link();
    YoutubeRealm realmGet$youtube();
    void realmSet$gallery(RealmList<GalleryRealm> gallery);
    void realmSet$link(LinkRealm link);
    void realmSet$youtube(YoutubeRealm youtube);
}
