/*
 * View id constants for the parts of ad layouts that ad code finds by id, from native ad fields to
 * dialog, panel and rating views.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdViewIds {
    /**
     * The standard native ad parts: image, headline, body, call to action, icon, advertiser and
     * media.
     */
    public static final int imageView = R.id.image_view;
    public static final int headlineView = R.id.headline_view;
    public static final int bodyView = R.id.body_view;
    public static final int callToActionView = R.id.call_to_action_view;
    public static final int iconView = R.id.icon_view;
    public static final int advertiserView = R.id.advertiser_view;
    public static final int mediaView = R.id.media_view;
    /**
     * Ids shared by the ad dialogs and panels: empty placeholder, container, close and ok buttons,
     * panel layers, header, title, divider and frame.
     */
    public static final int EMPTY_VIEW = R.id.ad_empty_view;
    public static final int CONTAINER = R.id.ad_container;
    public static final int CLOSE_BUTTON = R.id.ad_close_button;
    public static final int OK_BUTTON = R.id.ad_ok_button;
    public static final int PANEL_ROOT = R.id.ad_panel_root;
    public static final int PANEL_INNER = R.id.ad_panel_inner;
    public static final int HEADER_BAR = R.id.ad_header_bar;
    public static final int TITLE_TEXT = R.id.ad_title_text;
    public static final int DIVIDER = R.id.ad_divider;
    public static final int FRAME = R.id.ad_frame;
    /**
     * Text and action icon slots in the ad panels, with accent and alternate variants.
     */
    public static final int TEXT_PRIMARY = R.id.ad_text_primary;
    public static final int TEXT_SECONDARY = R.id.ad_text_secondary;
    public static final int TEXT_HINT = R.id.ad_text_hint;
    public static final int TEXT_ACCENT = R.id.ad_text_accent;
    public static final int TEXT_ACCENT_ALT = R.id.ad_text_accent_alt;
    public static final int ACTION_ICON = R.id.ad_action_icon;
    public static final int ACTION_ICON_ALT = R.id.ad_action_icon_alt;
    /**
     * Rating screen parts: card, star background, subtitle, hint, ad title, body and image, submit
     * and later buttons, face image, and the stars container whose children RatingStars treats as
     * the stars.
     */
    public static final int RATING_CARD = R.id.ad_rating_card;
    public static final int STAR_BACKGROUND = R.id.ad_star_background;
    public static final int RATING_SUBTITLE = R.id.ad_rating_subtitle;
    public static final int RATING_HINT = R.id.ad_rating_hint;
    public static final int AD_TITLE = R.id.ad_title;
    public static final int AD_BODY = R.id.ad_body;
    public static final int AD_IMAGE = R.id.ad_image;
    public static final int SUBMIT_BUTTON = R.id.ad_submit_button;
    public static final int LATER_BUTTON = R.id.ad_later_button;
    public static final int FACE_IMAGE = R.id.ad_face_image;
    public static final int STARS_CONTAINER = R.id.ad_stars_container;
    public static final int DIALOG_LAYOUT = R.id.ad_dialog_layout;
    public static final int AD_STUB = R.id.ad_stub;
}
