package com.melrirex.project628all_tablet_overseas.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.RegisterEvent;
import com.melrirex.project628all_tablet_overseas.dialog.FaceUnbundDialogViewModel;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import rx.Subscriber;
import rx.observers.TestSubscriber;

/** One call of each kind through RetrofitManager to the server stand-in, and an error reaching onError. */
public class RetrofitManagerTest extends AppTestBase {

    private Throwable error;

    /** What reached onNext, or null when onError was reached. */
    private <T> T call(Consumer<Subscriber<T>> request) {
        TestSubscriber<T> s = new TestSubscriber<>();
        request.accept(s);
        waitFor(() -> s.getCompletions() + s.getOnErrorEvents().size() > 0);
        error = s.getOnErrorEvents().isEmpty() ? null : s.getOnErrorEvents().get(0);
        return error == null ? s.getOnNextEvents().get(0) : null;
    }

    @Test
    public void eachKindOfCallReachesTheServer() throws Exception {
        RetrofitManager manager = RetrofitManager.getInstance(RuntimeEnvironment.getApplication());
        String mail = "a+b@example.com";
        // GET with query: the "+" must reach the server as "+", or no code is kept for this address
        this.<BaseResponse>call(s -> manager.getCode(mail, 2, 0, "86", "PW", s));
        // POST body
        RegisterEvent register = new RegisterEvent();
        register.setRegisterType("email");
        register.setEmail(mail);
        register.setMailCode(StubServer.lastCode(mail));
        register.setPassword("pw123456");
        register.setConfirmPwd("pw123456");
        BaseResponse<User> user = call(s -> manager.doRegister(register, s));
        assertEquals("0", user.getErrCode());
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", user.getData().getToken());
        int id = user.getData().getUser().getId();
        // multipart upload: the picture comes back from its address
        byte[] picture = {1, 2, 3, (byte) 0xFF};
        BaseResponse<UserAvatar> avatar = call(s -> manager.editUserAvatar(MultipartBody.Part.createFormData("file",
                "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), picture)), s));
        byte[] back = new OkHttpClient().newCall(new Request.Builder().url(avatar.getData().getFileUrl()).build())
                .execute().body().bytes();
        assertArrayEquals(picture, back);
        // suspend call, as the face dialog makes it
        FaceUnbundDialogViewModel faces = new FaceUnbundDialogViewModel();
        faces.delFacesAll(RuntimeEnvironment.getApplication());
        waitFor(() -> Boolean.TRUE.equals(faces.getDelFacesAllData().getValue()));
        // DELETE, after which the token is refused: an error reply reaches onError
        assertEquals("0", this.<BaseResponse>call(s -> manager.doAccountLogout(s)).getErrCode());
        BaseResponse<UserBean> gone = call(s -> manager.getUserInfo(id, s));
        assertNull(gone);
        assertEquals(401, ((HttpException) error).code());
    }
}
