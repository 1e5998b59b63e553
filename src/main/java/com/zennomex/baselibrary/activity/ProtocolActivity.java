/*
 * Displays an embedded legal text (user agreement and privacy policy) as HTML in a web view, and
 * reports an agree choice back to the caller. Callers use one of the two static starters, passing
 * one of the type constants as an Intent extra. onBindView reads that type, picks a light or dark
 * HTML template from the dark-mode state and calls onLoginPrivacy. That method pulls the body for
 * the current language out of an embedded JSON string through getLangData, wraps it in the
 * template and loads it into a WebViewFragment. The agree handler sets an OK result before
 * closing; the disagree handler closes without setting one.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.webview.WebViewFragment;

import java.util.Iterator;

import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {

    /**
     * Intent extra key shared by both starters and readIntent; the value must be one of the four
     * type constants below.
     */
    private static String EXTRA_TYPE = "extra_type";
    /**
     * Type values read by onBindView. Only LOGIN_PRIVACY makes lytBottom visible. The other three
     * load the same text and differ only in page title. Any other value leaves the screen without
     * content.
     */
    public static final int LOGIN_PRIVACY = 0;
    public static final int MINE_PRIVACY = 1;
    public static final int MINE_USER_SERVICE = 2;
    public static final int LOGIN_PAGE_PRIVACY = 3;


    /**
     * Bottom layout made visible only for LOGIN_PRIVACY. For every other type its visibility is
     * left as the layout resource sets it.
     */
    @BindView(R2.id.lyt_bottom)
    LinearLayout lytBottom;

    /**
     * Set once by readIntent at the start of onBindView and used only there to choose the branch.
     */
    private int type;
    /**
     * Either the light or the dark template, chosen in onBindView before any branch calls
     * onLoginPrivacy. It must be set first because String.format would fail on a null format
     * string.
     */
    private String dataContainer;

    /**
     * Result-returning variant: the agree or disagree outcome reaches the fragment's
     * onActivityResult under requestCode. fragment.getContext() is used for the Intent, so the
     * fragment should be attached when this is called.
     */
    public static void startActivityForResult(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ProtocolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start without a result. Any result set by the agree handler is not delivered to
     * anyone.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    protected Object setLayout() {
        return R.layout.base_activity_protocol;
    }

    /**
     * Light page template used as a String.format pattern. The single %s receives the body HTML.
     * Any other literal percent sign added to the CSS must be written as %% or formatting throws.
     */
    private String dataContainerLight = "<!doctype html>\n" +
            "   <html>\n" +
            "      <head>\n" +
            "        <meta charset=\"utf-8\">\n" +
            "        <title>app</title>\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">\n" +
            "        <style>\n" +
            "          body {\n" +
            "            margin: 0;\n" +
            "\n" +
            "          }\n" +
            "          .content {\n" +
            "            padding: 12px;\n" +
            "          }\n" +
            "          p {\n" +
            "            word-wrap: break-word;\n" +
            "          }\n" +
            "        </style>\n" +
            "      </head>\n" +
            "      <body>\n" +
            "        <div class=\"content\">%s" +
            "        </div>\n" +
            "      </body>\n" +
            "   </html>";
    /**
     * Dark variant of the same template. It adds a body background color and a paragraph text
     * color and keeps the single %s slot. The same %% rule applies.
     */
    private String dataContainerDark = "<!doctype html>\n" +
            "   <html>\n" +
            "      <head>\n" +
            "        <meta charset=\"utf-8\">\n" +
            "        <title>app</title>\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">\n" +
            "        <style>\n" +
            "          body {\n" +
            "            margin: 0;\n" +
            "            background: #2A2F37;\n" +
            "\n" +
            "          }\n" +
            "          .content {\n" +
            "            padding: 12px;\n" +
            "          }\n" +
            "          p {\n" +
            "            word-wrap: break-word;\n" +
            "            color:#F6F6F6;\n" +
            "          }\n" +
            "        </style>\n" +
            "      </head>\n" +
            "      <body>\n" +
            "        <div class=\"content\">%s" +
            "        </div>\n" +
            "      </body>\n" +
            "   </html>";

    @Override
    protected void onBindView(Bundle bundle) {
        // Must run first so that type holds the extra before the branches below read it.
        readIntent(getIntent());
        // The template is chosen once per onBindView. A dark-mode change only takes effect if the
        // activity is created again.
        if(Utils.isDarkModeStatus(this)){
            dataContainer = dataContainerDark;
        }else{
            dataContainer = dataContainerLight;
        }
        // LOGIN_PAGE_PRIVACY and LOGIN_PRIVACY load the same privacy-policy page. They differ only
        // in that LOGIN_PRIVACY also shows the bottom layout.
        if (type == LOGIN_PAGE_PRIVACY) {
            onLoginPrivacy(R.string.base_privacy_policy);
        } else if (type == LOGIN_PRIVACY) {
            lytBottom.setVisibility(View.VISIBLE);
            onLoginPrivacy(R.string.base_privacy_policy);
        } else if (type == MINE_PRIVACY) {
            onMinePrivacy();
        } else if (type == MINE_USER_SERVICE) {
            onMineUserService();
        }
    }


    /**
     * Same output as LOGIN_PAGE_PRIVACY: privacy-policy title with the shared body.
     */
    private void onMinePrivacy() {
        onLoginPrivacy(R.string.base_privacy_policy);
    }

    /**
     * Only the title differs: it shows the user-agreement title over the same combined text.
     */
    private void onMineUserService() {
        onLoginPrivacy(R.string.base_user_agreement);
    }

    // Per-language html keyed by locale, e.g. {"zh_CN":{"html":"...","type":"editor"}}
    private String dataLoginPrivacy = "{\"zh_CN\":{\"html\":\"<p><strong><span style=\\\"color:#990000\\\">小羊车 APP 服务用户注册协议及隐私政策 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">特别提示： </span></strong></p><p><span style=\\\"color:#333333\\\">小羊车 APP 服务（以下简称“本服务”）是指示例公司依托移动通信运营商 </span></p><p><span style=\\\"color:#333333\\\">网络、通过手机终端向您提供的汽车租赁相关的服务。本协议是示例公司与您就 </span></p><p><span style=\\\"color:#333333\\\">本服务的使用等相关事项所订立的有效合约。<strong>您登录小羊车 APP，即表示您知悉、 </strong></span></p><p><strong><span style=\\\"color:#333333\\\">理解并同意接受本协议的全部内容，确认承担由此产生的一切法律后果。 </span></strong></p><p><span style=\\\"color:#333333\\\">本协议与您所汽车租赁付服务以及该服务所包括的各种业务功能（以下统 </span></p><p><span style=\\\"color:#333333\\\">称“我们的产品或服务”）息息相关，希望您在使用我们的产品或服务前仔细阅 </span></p><p><span style=\\\"color:#333333\\\">读并确认您已经充分理解本政策所写明的内容，<strong>并让您可以按照本隐私政策的指 </strong></span></p><p><strong><span style=\\\"color:#333333\\\">引做出您认为适当的选择。您点击“同意”并确认提交即视为已经接本用户协 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">议及隐私政策，如果您不同意本协议的任何内容，或者无法准确理解相关条款 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">的含义，请不要进行后续操作。 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">一、定义：</span></strong></p><p><span style=\\\"color:#333333\\\">小羊车 APP 平台：本协议指小羊车 APP 客户端（以下简称平台）。示例公 </span></p><p><span style=\\\"color:#333333\\\">司：示例公司平台经营者的单称或合称，包括示例公司及分公司 </span></p><p><strong><span style=\\\"color:#333333\\\">二、协议确认与补充、修改： </span></strong></p><p><span style=\\\"color:#333333\\\">本协议包括协议正文及示例公司已发布的或将来可能发布的各类规则（含 </span></p><p><span style=\\\"color:#333333\\\">业务规范、通知、公告等）。所有上述各类规则等为本协议不可分割的组成部分， </span></p><p><span style=\\\"color:#333333\\\">与本协议正文具有同等法律效力。如上述各类规则等与本协议有冲突，则以后发 </span></p><p><span style=\\\"color:#333333\\\">布者为准。示例公司有权根据需要不定时地根据法律法规政策、系统升级、业务 </span></p><p><span style=\\\"color:#333333\\\">发展需要等合理原因补充、修改本协议和/或各类规则，并通过在示例公司平台 </span></p><p><span style=\\\"color:#333333\\\">发布通知的方式进行公告，而无需单独通知。您可以在小羊车 APP 的最新版本中 </span></p><p><span style=\\\"color:#333333\\\">查阅相关协议条款。除非各类规则或本协议另行规定生效时间，否则平台补充、 </span></p><p><span style=\\\"color:#333333\\\">修改的协议和规则一经公布即自动生效，成为本协议的一部分。如您继续使用小 </span></p><p><span style=\\\"color:#333333\\\">羊车 APP 平台服务的，则视为您接受并同意遵守补充、修改后的协议和规则。 </span></p><p><strong><span style=\\\"color:#333333\\\">三、账户注册与使用： </span></strong></p><p><span style=\\\"color:#333333\\\">3.1 用户资格您确认，在您开始注册程序或使用示例公司平台服务前，您 </span></p><p><span style=\\\"color:#333333\\\">应当具备中华人民共和国法律规定的与您行为相适应的民事行为能力。若您不具备前述与您行为相适应的民事行为能力，则您及您的监护人应依照法律规定承担 </span></p><p><span style=\\\"color:#333333\\\">因此而导致的一切后果。此外，您还需确保您不是任何国家、国际组织或者地域 </span></p><p><span style=\\\"color:#333333\\\">实施的贸易限制、制裁或其他法律、规则限制的对象，否则您可能无法正常注册 </span></p><p><span style=\\\"color:#333333\\\">及使用示例公司平台服务。 </span></p><p><span style=\\\"color:#333333\\\">3.2 账号信息使用您有权使用您设置或确认的小羊车 APP 账号（以下简称 </span></p><p><span style=\\\"color:#333333\\\">“账号名称”）及您设置的密码（账号名称及密码合称“账号”）登录小羊车 </span></p><p><span style=\\\"color:#333333\\\">APP。您有责任妥善保管本人账户、密码手机及手机号码等与本服务相关的信息， </span></p><p><span style=\\\"color:#333333\\\">您使用上述信息进行的交易均为您本人办理的交易。您丧失对上述信息的掌控并 </span></p><p><span style=\\\"color:#333333\\\">导致因此发生任何风险或资金损失的，您将自行承担后果与责任。App 交易指令 </span></p><p><span style=\\\"color:#333333\\\">一经确认，您不得要求变更或撤销。您的交易信息以示例公司系统记录的资料为 </span></p><p><span style=\\\"color:#333333\\\">准（有确凿证据证明示例公司系统记录错误的除外），您认可示例公司系统记录 </span></p><p><span style=\\\"color:#333333\\\">数据的真实性、准确性和合法性。账号信息因您主动泄露或因您遭受他人攻击、 </span></p><p><span style=\\\"color:#333333\\\">诈骗等行为导致的损失及后果，示例公司不承担责任，您应通过司法、行政等救 </span></p><p><span style=\\\"color:#333333\\\">济途径向侵权行为人追偿。您应对您账号项下的所有行为结果（包括但不限于在 </span></p><p><span style=\\\"color:#333333\\\">线签署各类协议、发布信息、购买商品及服务及披露信息等）负责。 </span></p><p><span style=\\\"color:#333333\\\">3.3 您自愿使用小羊车 APP，您通过小羊车 APP 办理业务时须同时遵守与 </span></p><p><span style=\\\"color:#333333\\\">该业务相关的章程、协议及交易规则。 </span></p><p><span style=\\\"color:#333333\\\">3.4 您已了解示例公司提供的 App 服务是应用手机通讯方式提供的汽车租 </span></p><p><span style=\\\"color:#333333\\\">赁相关的服务，可能因网络或通讯线路故障及断电、停电等其他示例公司不可预 </span></p><p><span style=\\\"color:#333333\\\">测、不可控制的因素，导致您在使用小羊车 APP 服务的过程中出现登录失败、网 </span></p><p><span style=\\\"color:#333333\\\">页打开速度慢、信息传送延误与错误以及业务暂时无法办理或者被取消、暂停或 </span></p><p><span style=\\\"color:#333333\\\">终止的情况。如出现上述情况，您可在上述意外因素消失后重新在小羊车 APP </span></p><p><span style=\\\"color:#333333\\\">上使用相关服务，或者到示例公司营业网点或通过其它自助渠道办理。您因上述 </span></p><p><span style=\\\"color:#333333\\\">不可预测不可控制的情况以及其他<strong>非因示例公司原因遭受的损失，示例公司不承 </strong></span></p><p><strong><span style=\\\"color:#333333\\\">担责任。</span></strong></p><p><span style=\\\"color:#333333\\\">3.5 您保证向示例公司提供的资料真实、合法、有效、完整，因您未提供 </span></p><p><span style=\\\"color:#333333\\\">真实、合法、有效、完整的资料或资料发生任何变更而没有及时通知示例公司导 </span></p><p><span style=\\\"color:#333333\\\">致本服务无法提供或提供时发生任何错误，由此产生的后果由您自行承担。若示 </span></p><p><span style=\\\"color:#333333\\\">例公司有合理理由怀疑您提供的资料不实、非法、无效或不完整，示例公司有权拒绝、暂停或终止向您提供本服务，示例公司对此不承担任何责任，您将承担因 </span></p><p><span style=\\\"color:#333333\\\">此产生的责任和损失。 </span></p><p><span style=\\\"color:#333333\\\">第四条：用户隐私政策（用户信息的保护及授权）： </span></p><p><span style=\\\"color:#333333\\\">4.1 <strong>示例公司非常重视用户个人信息（即能够独立或与其他信息结合后识 </strong></span></p><p><strong><span style=\\\"color:#333333\\\">别用户身份的信息）的保护，在您使用示例公司提供的服务时，您同意示例公 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">司按照法律规定、本协议约定的方式收集、存储、使用、披露和保护您的个人 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">信息（包括但不限于您个人的手机号、身份证号、定位信息、工作单位名称等）。 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">我们不会与示例公司平台服务提供者以外的公司、组织和个人共享您的个人信 </span></strong></p><p><strong><span style=\\\"color:#333333\\\">息，但以下情况除外： </span></strong></p><p><span style=\\\"color:#333333\\\">4.2 在获取明确同意的情况下共享：获得您的明确同意后，我们会与其他 </span></p><p><span style=\\\"color:#333333\\\">方共享您的个人信息。 </span></p><p><span style=\\\"color:#333333\\\">4.3 在法定情形下的共享：我们可能会根据法律法规规定、诉讼争议解决 </span></p><p><span style=\\\"color:#333333\\\">需要，或按行政、司法机关依法提出的要求，对外共享您的个人信息。 </span></p><p><span style=\\\"color:#333333\\\">4.4 除非得到您的许可，否则我们不会将您的个人身份信息（指可以识别 </span></p><p><span style=\\\"color:#333333\\\">您身份的信息，例如姓名或电子邮箱，通过这些信息可以联系到您或识别您的身 </span></p><p><span style=\\\"color:#333333\\\">份）与提供广告、分析服务的合作伙伴共享。我们会向这些合作伙伴提供有关其 </span></p><p><span style=\\\"color:#333333\\\">广告覆盖面和有效性的信息，而不会提供您的个人身份信息，或者我们将这些信 </span></p><p><span style=\\\"color:#333333\\\">息进行汇总，以便它不会识别您个人。 </span></p><p><span style=\\\"color:#333333\\\">4.5 根据法律规定，共享、转让经去标识化处理的个人信息，且确保数据 </span></p><p><span style=\\\"color:#333333\\\">接收方无法复原并重新识别个人信息主体的，不属于个人信息的对外共享、转让 </span></p><p><span style=\\\"color:#333333\\\">及公开披露行为，对此类数据的保存及处理将无需另行向您通知并征得您的同 </span></p><p><span style=\\\"color:#333333\\\">意。</span></p><p><strong><span style=\\\"color:#333333\\\">五：其他</span></strong></p><p><span style=\\\"color:#000000\\\">5.1 本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用 </span></p><p><span style=\\\"color:#000000\\\">户和示例公司之间发生任何纠纷或争议，首先应友好协商解决，协商不 </span></p><p><span style=\\\"color:#000000\\\">成的，用户同意将纠纷或争议提交示例公司所在地有管辖权的人民 </span></p><p><span style=\\\"color:#000000\\\">法院管辖。 </span></p><p><span style=\\\"color:#000000\\\">5.2 本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。 </span></p><p><span style=\\\"color:#000000\\\">5.3 如果您对本用户注册协议及隐私政策有任何疑问、意见或者建议，可以 </span></p><p><span style=\\\"color:#000000\\\">通过拨打我公司客户电话 <strong>400-000-0000</strong>，受理了您的问题后，我们将及时处理 </span></p><p><span style=\\\"color:#000000\\\">并给予答复，<strong>我公司全称是：示例公司，注册地：示例市示例区 </strong></span></p><p><strong><span style=\\\"color:#000000\\\">示例路 1 号，邮编 000000 。</span></strong></p>\",\"type\":\"editor\"}}";

    // dataLoginPrivacy is the user agreement and the privacy policy in one text; titleId names the page.
    private void onLoginPrivacy(int titleId) {
       // Returns the html field for the current language. If parsing fails it returns the raw JSON
       // string unchanged, and that raw string then fills the %s slot.
       String bodyHtml =  getLangData(dataLoginPrivacy);
        // The title comes from the string resource passed in, so each type gets its own heading
        // for identical content.
        WebViewFragment fragment = WebViewFragment.newInstance(null, true, Utils.getString(titleId), false, null);
        loadRootFragment(R.id.flt_container, fragment);
        // The body is passed as a format argument, not as the pattern, so percent signs inside the
        // policy HTML need no escaping. For example, a body "<p>a</p>" becomes "…<div
        // class=\"content\"><p>a</p>        </div>…".
        fragment.loadData(String.format(dataContainer, bodyHtml));
        fragment.setEnableDarkLayer(false);
    }

    // Picks the html for the header language, falling back to zh_CN, then to the first entry.
    private String getLangData(String json) {
        try {
            // This value is used directly as the JSON key, so it must match keys such as "zh_CN"
            // exactly, including case and separator.
            String language = Utils.getLanguageForHeader();
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject gives null both for a missing key and for a value that is not an
            // object, so either case falls through to the fallbacks.
            JSONObject langEntry = jsonObject.optJSONObject(language);
            if (langEntry == null) {
                // Example: a header language of "en_US" has no entry in the embedded data, so this
                // zh_CN lookup supplies the html.
                langEntry = jsonObject.optJSONObject("zh_CN");
            }
            if (langEntry == null) {
                // Last resort: the entry under the first key the iterator yields. An empty object
                // yields nothing and leaves langEntry null.
                Iterator<String> it = jsonObject.keys();
                if (it.hasNext()) {
                    langEntry = jsonObject.optJSONObject(it.next());
                }
            }
            if (langEntry == null) {
                // Returning the input here means the caller formats the whole JSON text into the
                // page instead of failing.
                return json;
            }
            // getString throws if "html" is missing or null. The catch below then returns the raw
            // input, the same as a parse failure.
            return langEntry.getString("html");
        } catch (Exception e) {
            return json;
        }
    }


    private void readIntent(Intent intent) {
        // LOGIN_PRIVACY is the default when the extra is missing.
        type = intent.getIntExtra(EXTRA_TYPE, LOGIN_PRIVACY);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen creates no presenter.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        // No separate view interface is created either.
        return null;
    }

    @OnClick(R2.id.btn_agree)
    void onAgreeClick(View view) {
        Intent data = new Intent();
        // EXTRA_RETURN_RESULT carries the string "OK" so a caller from startActivityForResult can
        // check it along with RESULT_OK.
        data.putExtra(Intent.EXTRA_RETURN_RESULT, "OK");
        // The result is set before the delayed finish, so it is already recorded when the activity
        // closes and is returned to the caller then.
        setResult(Activity.RESULT_OK, data);
        // finish is posted through the view's message queue and runs about 200 ms after the click.
        // Repeated taps within that time post extra finish calls.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);

    }

    @OnClick(R2.id.btn_disagree)
    void onDisAgreeClick(View view) {
        // No setResult is called here, so a startActivityForResult caller receives RESULT_CANCELED
        // with no data intent. finish runs after the same 200 ms delay as the agree path.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }
}
