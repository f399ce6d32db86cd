package com.callero.cromcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;

import java.util.List;

/**
 * Shows each ConnectableDevice in a list row with its friendly name, its connected service names
 * and a fixed TV icon, and reports taps back through OnDeviceClickListener. The adapter keeps the
 * caller's list by reference, so rows change only when the caller edits that list and calls a
 * notify method.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.MyHolder> {
    Context context;
    List<ConnectableDevice> myDevices;
    OnDeviceClickListener listener;

    public DeviceAdapter(Context context, List<ConnectableDevice> myDevices, OnDeviceClickListener listener)
    {
        this.context = context;
        // The list is stored as given; getItemCount and onBindViewHolder read the caller's list
        // directly.
        this.myDevices = myDevices;
        this.listener = listener;
    }
    @Override
    public MyHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = inflater.inflate(R.layout.devices_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder( MyHolder holder, int position) {
        holder.bind(myDevices.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return myDevices.size();
    }

    /**
     * onDeviceClicked comes from a tap on the whole row, onLoadingClicked from a tap on the
     * connect icon; both receive that row's connect icon and progress bar so the caller can change
     * them.
     */
    public interface OnDeviceClickListener{
        void onDeviceClicked(ConnectableDevice data, ImageView connect, ProgressBar loading);
        void onLoadingClicked(ImageView connect, ProgressBar loading);
    }
    public class MyHolder extends RecyclerView.ViewHolder{

        ImageView deviceIcon;
        ImageView  deviceConnect;
        ProgressBar progressBar;
        TextView name;
        TextView type;
        public MyHolder( View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.img_device);
            deviceConnect = itemView.findViewById(R.id.img_connect);
            name = itemView.findViewById(R.id.text_device_name);
            type = itemView.findViewById(R.id.text_device_type);
            progressBar = itemView.findViewById(R.id.progress_connect);
        }

        /**
         * Listeners are set again on every bind, so a recycled row reports the device it now
         * shows. If any step throws, the stack trace is printed and the rest of that row keeps
         * whatever it showed before.
         */
        public void bind(ConnectableDevice data, OnDeviceClickListener listener)
        {
          try {
              name.setText(data.getFriendlyName());
              type.setText(data.getConnectedServiceNames());
              deviceIcon.setImageResource(R.drawable.ic_vol_type_tv_dark);
              itemView.setOnClickListener(view -> {
                  listener.onDeviceClicked(data, deviceConnect, progressBar);
              });

              deviceConnect.setOnClickListener(view -> {
                  listener.onLoadingClicked(deviceConnect, progressBar);
              });
          }catch (Exception e)
          {
              e.printStackTrace();
          }
        }
    }
}
