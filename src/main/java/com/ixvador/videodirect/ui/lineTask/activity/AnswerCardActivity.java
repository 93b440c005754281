/*
 * Answer-sheet screen for one homework: it shows a grid of per-question answer status, runs an
 * elapsed-time counter and submits the answers. initData reads the homework id, starting seconds
 * and question list from the intent. It then builds one UpAnswerBean per question, fills them from
 * rows saved in SqliteDao and serialises them to JSON once. Tapping a grid cell returns its id to
 * the caller, while the submit area opens a confirmation dialog whose onCancel handler posts the
 * JSON if a network is present. On code 0 the local rows are deleted, a FinishedBean is posted,
 * the stored time for this homework is reset and the screen closes.
 */
package com.ixvador.videodirect.ui.lineTask.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvador.videodirect.HuatecApplication;
import com.ixvador.videodirect.R;
import com.ixvador.videodirect.base.SwipeBackActivity;
import com.ixvador.videodirect.base.SwipeBackLayout;
import com.ixvador.videodirect.db.bean.AnswerRealmTable;
import com.ixvador.videodirect.db.dao.SqliteDao;
import com.ixvador.videodirect.ui.lineTask.adapter.CardAdapter;
import com.ixvador.videodirect.ui.lineTask.bean.FinishedBean;
import com.ixvador.videodirect.ui.lineTask.bean.UpAnswerBean;
import com.ixvador.videodirect.ui.set.SetDialogFragment;
import com.ixvador.videodirect.utils.NetUtil;
import com.ixvador.videodirect.utils.SPUtils;
import com.ixvador.videodirect.utils.ToastUtils;
import com.ixvador.videodirect.web.http.HttpClientUtil;
import com.ixvador.videodirect.web.http.ProtocalEngineObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题卡
 */
public class AnswerCardActivity extends SwipeBackActivity implements
		View.OnClickListener, ProtocalEngineObserver,
		SetDialogFragment.OnSureOrCancelListener {

	public TextView tvTitle, answerCard, answerCardAll;
	private TextView answerLeft;
	public TextView answerRight;
	private ImageView imgBack;
	private RelativeLayout rlSubmit;
	private GridView gridCard;
	private CardAdapter cardAdapter;
	List<AnswerRealmTable> questions;
	/**
	 * answer_time is the preformatted text shown until the timer first ticks; homeworkId keys both
	 * the local answer rows and the submit request.
	 */
	String answer_time, homeworkId;
	/**
	 * Elapsed seconds, seeded from the "second" extra and raised by one each time runnable fires;
	 * upAnswer sends it as hwTimeSum.
	 */
	private int timeSecond;
	/**
	 * Built once in initData and sent unchanged by upAnswer.
	 */
	private String jsonData;
	private SqliteDao sqlDao;
	/**
	 * Default prompt, replaced in initData when any question has no stored answer.
	 */
	private String dialogNotify = "请仔细检查您的作业，确认提交？";
	private SetDialogFragment outDialog;
	/**
	 * One entry per question, in the same order as questions.
	 */
	private List<UpAnswerBean> answers = new ArrayList<UpAnswerBean>();

	/**
	 * Created with the activity on the main thread, so runnable can update answerRight directly.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each run adds a second, redraws the time and schedules itself again; only onDestroy
			// removes the pending run.
			timeSecond++;
			answerRight.setText(getStringTime(timeSecond));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before any content is set, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_card);
		init();
	}

	public void init() {
		initView();
		initData();
	}

	private void initView() {
		rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit_answer);
		gridCard = (GridView) findViewById(R.id.grid_answer_card);
		tvTitle = (TextView) findViewById(R.id.tv_public_title);
		imgBack = (ImageView) findViewById(R.id.iv_public_back);
		imgBack.setOnClickListener(this);
		rlSubmit.setOnClickListener(this);
		answerLeft = (TextView) findViewById(R.id.answer_left);
		answerCard = (TextView) findViewById(R.id.answer_card);
		answerCardAll = (TextView) findViewById(R.id.answer_card_all);
		answerRight = (TextView) findViewById(R.id.answer_right);
	}

	private void initData() {
		sqlDao = new SqliteDao(HuatecApplication.getInstance());
		Bundle bundle = getIntent().getExtras();
		// Extras are read with no checks, so the launching screen must supply "homeworkId",
		// "answer_time", "second" and a serialised "answers" list.
		homeworkId = bundle.getString("homeworkId");
		answer_time = bundle.getString("answer_time");
		timeSecond = bundle.getInt("second");
		questions = (List<AnswerRealmTable>) bundle.getSerializable("answers");
		Log.e("tag_strBun", answer_time + ":" + timeSecond);

		// Each bean starts with an empty answer list and the question's type and id, in question
		// order, so findAnswerById can place stored rows by id.
		for (int i = 0; i < questions.size(); i++) {
			UpAnswerBean upAnswerBean = new UpAnswerBean();
			List<String> answer = new ArrayList<String>();
			upAnswerBean.setQuestionAnswer(answer);
			upAnswerBean.setQuestionType(questions.get(i).getAnswerType());
			upAnswerBean.setQuestionId(questions.get(i).getAid());
			answers.add(upAnswerBean);
		}

		answerLeft.setText("预览");
		tvTitle.setText("答题卡");
		// Both fields show the question count, e.g. "10" and "/10".
		answerCard.setText(questions.size() + "");
		answerCardAll.setText("/" + questions.size());

		answerRight.setText(answer_time + "");
		// 答题卡类型
		String[] cardAnswers = sqlDao.getAnswerById(questions);
		cardAdapter = new CardAdapter(this, cardAnswers);
		gridCard.setAdapter(cardAdapter);
		gridCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				// The adapter's item id goes back as an int under "intAnswer" with RESULT_OK, and
				// the caller decides what to show for it.
				intent.putExtra("intAnswer", Integer.parseInt(id + ""));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		setDragEdge(SwipeBackLayout.DragEdge.LEFT);

		jsonData = getAnswerFromSQL();

		Log.e("tag_json", jsonData + "");
		// The first tick comes after two seconds, then one every second.
		handler.postDelayed(runnable, 2000);


		//判断是否完整的一个提示
		for (int i = 0; i < cardAnswers.length; i++) {
			// One missing answer is enough to switch the prompt, so the loop stops at the first
			// null.
			if (cardAnswers[i] == null) {
				dialogNotify = "您还有题目没有完成，确认提交？";
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_submit_answer:
				// The dialog is built once, on first tap, and reused; dialogNotify is read at that
				// moment, after initData has settled it.
				if (outDialog == null) {
					getDialog();
				}

				// Skips the show while the same dialog fragment is already added, visible or being
				// removed, so a double tap does not add it twice.
				if (!outDialog.isAdded() && !outDialog.isVisible()
						&& !outDialog.isRemoving()) {
					outDialog.show(getSupportFragmentManager(),
							"AnswerCardActivity");
				}
				break;
			case R.id.iv_public_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 上传答案
	 */
	private void upAnswer(String homeworkId, int totalTime) {

		String url = "https://homework.example/app/student/assignment/presentHomework";
		HttpClientUtil engine = new HttpClientUtil(this);
		engine.setObserver(this);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("homeworkId", homeworkId);
		// Comes from the timer field as text, e.g. "125" after 2:05.
		data.put("hwTimeSum", String.valueOf(timeSecond));
		data.put("data", jsonData);
		// 1001 comes back as curSchema; the callbacks here do not look at it.
		engine.doPostHeader(url, data, 1001);

	}


	private String getAnswerFromSQL() {
		// For each question, every stored row with the same aid appends its answer to that
		// question's bean, so duplicate rows give duplicate entries.
		List<AnswerRealmTable> tables = sqlDao.getAnswerData(homeworkId);
		for (int i = 0; i < questions.size(); i++) {

			for (int j = 0; j < tables.size(); j++) {
				if (questions.get(i).getAid().equals(tables.get(j).getAid())) {
					// The bean is found by question id, since answers follows the order of
					// questions.
					int index = findAnswerById(tables.get(j).getAid());
					if (-1 != index) {

						UpAnswerBean upAnswerBean = answers.get(index);

						if (upAnswerBean != null) {
							upAnswerBean.getQuestionAnswer().add(
									tables.get(j).getAnswer());
						}
					}
				}
			}
		}

		// A question with no stored answer gets a single empty string, except type 4, which keeps
		// an empty list.
		for (int i = 0; i < answers.size(); i++) {
			if (answers.get(i).getQuestionAnswer().size() == 0) {
				if (answers.get(i).getQuestionType() != 4) {
					answers.get(i).getQuestionAnswer().add("");
				}
			}
		}

		// Gson serialises the whole list, one object per question in question order.
		String upAnswer = new Gson().toJson(answers);
		Log.e("tag_answer_json", upAnswer + "");
		return upAnswer;
	}

	private int findAnswerById(String id) {
		int i = -1;

		for (i = 0; i < answers.size(); i++) {
			if (answers.get(i).getQuestionId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public void getDialog() {
		outDialog = new SetDialogFragment();

		Bundle bundle = new Bundle();
		// onSure only closes the dialog and onCancel submits, so the "cancel" slot carries the
		// submit label.
		bundle.putString("title", "您确定要提交作业吗?");
		bundle.putString("notify", dialogNotify);
		bundle.putString("sure", "取消");
		bundle.putString("cancel", "提交");
		bundle.putString("id", "1");

		outDialog.setArguments(bundle);
		outDialog.setOnSureOrCancelListener(this);
	}

	@Override
	public void OnProtocalFinished(Object obj, int curSchema) {
		Log.e("tag_finish", "" + obj.toString());
		if (obj != null) {
			try {
				JSONObject jsonObject = new JSONObject(obj.toString());
				// Only 0 counts as success; any other code shows a failure toast and keeps the
				// local answers for another try.
				int code = jsonObject.getInt("code");
				if (code == 0) {
					ToastUtils.showToast(this, "提交成功!");
					// Local rows go first; then FinishedBean makes TaskMain reload counts and open
					// HistoryTask, the saved time for this homework is set to 0 and the screen
					// closes.
					sqlDao.deleteAnswersItem(homeworkId);
					// 调整页面

					EventBus.getDefault().post(new FinishedBean());

					SPUtils.put(AnswerCardActivity.this, "time" + homeworkId, 0);
					finish();
				} else {
					ToastUtils.showToast(this, "提交失败!");
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	@Override
	public void OnProtocalError(int errorCode, int curSchema) {
		// A transport error only shows a toast; local answers and the timer are kept, so submit
		// can be tried again.
		ToastUtils.showToast(this, "网络异常，请稍后再试!");
	}

	@Override
	public void onSure(String viewId) {
		outDialog.dismiss();
	}

	@Override
	public void onCancel(String viewId) {
		outDialog.dismiss();
		// An unknown network type is treated as not connected, like none.
		if (NetUtil.getNetworkType(this) == NetUtil.NETWORK_UNKNOWN
				|| NetUtil.getNetworkType(this) == NetUtil.NETWORK_NONE) {
			// 无网络连接
			ToastUtils.showToast(this, "网络没有连接，请连接网络!");
		} else {
			// Posts the JSON built in initData, with hwTimeSum taken from the timer field.
			upAnswer(homeworkId, timeSecond);
		}
	}

	private String getStringTime(int cnt) {
		// Example: cnt 3725 gives hour 1, min 2, second 5, shown as "01:02:05"; cnt 125 gives
		// "02:05", since the hour part is left out when it is zero.
		int hour = cnt / 3600;
		int min = cnt % 3600 / 60;
		int second = cnt % 60;
		return hour > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second) : String.format(Locale.CHINA, "%02d:%02d", min, second);
	}

	@Override
	protected void onDestroy() {
		// Removes the self-rescheduling timer; without this the handler would keep running it
		// after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
