/**
 * Stand-in of the Zendesk support-ticket client: the support desk can't be had here, so tickets are
 * kept on this machine (TICKETS) and each gets the next id. A ticket without a requester e-mail is
 * refused (HTTP 422), as the desk does.
 */
package app.core;

import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZendeskClient {
    public static final List<CreateTicketRequest> TICKETS = Collections.synchronizedList(new ArrayList<CreateTicketRequest>());

    public interface Endpoint {
        Call<CreateTicketResponse> createTicket(CreateTicketRequest request);
    }

    public final Endpoint endpoint = new Endpoint() {
        @Override
        public Call<CreateTicketResponse> createTicket(CreateTicketRequest request) {
            return new TicketCall(request);
        }
    };

    static final class TicketCall implements Call<CreateTicketResponse> {
        private final CreateTicketRequest request;
        private boolean executed;
        private boolean canceled;

        TicketCall(CreateTicketRequest request) {
            this.request = request;
        }

        @Override
        public Response<CreateTicketResponse> execute() throws IOException {
            // Retrofit throws IllegalStateException on a second execute(); this stub runs again
            // and stores the ticket again.
            executed = true;
            if (request.getTicket() == null || request.getTicket().getRequester() == null
                    || request.getTicket().getRequester().getEmail() == null) {
                return Response.error(422, ResponseBody.create(MediaType.parse("application/json"), "{\"error\":\"RecordInvalid\"}"));
            }
            TICKETS.add(request);
            CreateTicketResponse response = new CreateTicketResponse();
            response.setId(TICKETS.size());
            response.setTicket(request.getTicket());
            return Response.success(response);
        }

        @Override
        public void enqueue(Callback<CreateTicketResponse> callback) {
            // Answers synchronously on the calling thread, unlike Retrofit, which calls back later
            // on its callback executor.
            try {
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            // Only a flag here; a canceled Retrofit call's execute() throws IOException instead.
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<CreateTicketResponse> clone() {
            return new TicketCall(request);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/api/v2/tickets.json").build();
        }
    }
}
