/*
 * Lets the user pick a city or county and returns the choice to the caller as the activity result.
 * The result is the launching intent with a "name" string and an optional "id" int, plus "pid" for
 * counties. Choices come from four places: a letter-grouped list read from cityList.json with a
 * sticky header and a letter bar, a search list over city.json that replaces the grouped list
 * while text is typed, the current location from AppConfig, and a county grid fetched from
 * taskService. onCityData fills letterList and cityList, which the letter bar callback later
 * reads.
 */
package com.dallaria.moduletask.pages.task.release.options

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.moshi.Types
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.entity.CityCodeBean
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.JsonFileUtils
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.application.BaseApplication
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.SearchAmapAreaAdapter
import com.dallaria.moduletask.adpter.SearchAreaAdapter
import com.dallaria.moduletask.adpter.SelectCityAdapter
import com.dallaria.moduletask.base.FileUtil
import com.dallaria.moduletask.base.MatchUtils
import com.dallaria.moduletask.base.PinYinUtil
import com.dallaria.moduletask.base.QuickLocationBar
import com.dallaria.moduletask.base.decoration.RecItemHeadDecoration
import com.dallaria.moduletask.data.protocal.AmapAreaCounty
import com.dallaria.moduletask.data.protocal.CityBean
import com.dallaria.moduletask.data.protocal.CitysAllBean
import com.dallaria.moduletask.data.protocal.CommanCityBean
import com.dallaria.moduletask.data.protocal.RecBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import kotlinx.android.synthetic.main.item_select_area_fragment.*

@Route(path = "/task/module/select/area/fragment", group = "moduletask")
class SelectAreaFragment : KtBaseActivity() {
    private lateinit var cityAdapter: SelectCityAdapter
    // Groups read from cityList.json; only groups with a non-empty letter are shown.
    private var cityAllBean: List<CommanCityBean>? = null
    // Flattened rows for the grouped list. Each row's tage is the 1-based number of its group, so
    // it lines up with letterList index plus one.
    private var cityList: ArrayList<RecBean.CityListBean>? = null
    private var headDecoration: RecItemHeadDecoration? = null
    private var mIndex = 0
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private var move = false
    private var searchAdapter: SearchAreaAdapter? = null

    private var letterList = ArrayList<String>()

    private val taskService: TaskService = TaskServiceImpl()

    // Search pool built from city.json. Only the name and id of each entry are filled.
    private val mBodyDatas = arrayListOf<CityBean>()

    // Matches for the current search text. SearchAreaAdapter is built with this list, so it is
    // cleared and refilled rather than replaced.
    private val searchResult = arrayListOf<CityBean>()
    // Exposed as a plain field so ARouter's injector can write it from the launch extras.
    @JvmField
    var cityName: String? = ""
    @JvmField
    var cityId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_select_area_fragment)
        initView()
        // This must be set before a letter touch reaches moveToPosition, which reads it.
        mLinearLayoutManager = LinearLayoutManager(this)
        rv_city.layoutManager = mLinearLayoutManager
        initViewListener()
        onCityData()
        setSearchCityData()
    }

    private fun initView() {

        top_bar_area.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {

                finish()
            }

            override fun rightClick() {

            }

        })
        // Each edit with non-empty text shows the search list and reruns the match. Empty text
        // brings back the grouped list.
        edit_search_result_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    rcl_area_list.visibility = View.VISIBLE
                    coordinator_table.visibility = View.GONE
                    setSearchArea()
                } else {
                    rcl_area_list.visibility = View.GONE
                    coordinator_table.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tv_location.text = "${AppConfig.city}"
        // cityId defaults to "", so counties are requested only when a non-blank id was set before
        // initView runs.
        cityId?.let {
            if (it.isNotBlank()) {
                searchAmapArea(it.toInt())
            }
        }
        // Returns the current location: the name from AppConfig.city, and an id only when
        // AppConfig.areaId is non-null.
        ll_wrap_position.setOnClickListener {

            val intent = this.intent
            val bundle = Bundle()

            cityName = AppConfig.city
            bundle.putString("name", cityName)
            AppConfig.areaId?.let {
                bundle.putInt("id", it.toInt())
            }
            // putExtras merges into the intent that launched this screen. That intent is sent back
            // with the SELECTAREA code as the result code.
            intent.putExtras(bundle)
            setResult(OptionsUtil.OptionsType.SELECTAREA.code, intent)
            finish()
        }

        searchAdapter = SearchAreaAdapter(R.layout.active_city_item, searchResult)
        rcl_area_list.adapter = searchAdapter
        rcl_area_list.layoutManager = LinearLayoutManager(this)
        searchAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as CityBean
            val intent = this.intent
            val bundle = Bundle()
            bundle.putString("name", bean.regionName)

            bean.id?.let {
                bundle.putInt("id", it.toInt())
            }

            intent.putExtras(bundle)
            setResult(OptionsUtil.OptionsType.SELECTAREA.code, intent)
            finish()
        }
    }

    private fun initViewListener() {
        qlb_letter.setOnTouchLitterChangedListener(object :
            QuickLocationBar.OnTouchLetterChangedListener {
            override fun touchLetterChanged(s: String) {
                val si = letterList.size
                var position = 0
                // Converts the touched letter into its group tag. With letters [A, B, C], touching
                // "B" gives tag 2. An unknown letter leaves position 0.
                for (i in 0 until si) {
                    if (s == letterList[i]) {
                        position = i + 1
                        break
                    }
                }


                // Replaces the tag with the adapter index of the group's first row. If A has 7
                // rows, tag 2 becomes index 7. If no row matches, the tag value itself is used as
                // the index.
                for (i in cityAdapter.data.indices) {
                    val bean = cityAdapter.data[i] as RecBean.CityListBean
                    if (bean.tage == position) {
                        position = i
                        break
                    }
                }

                moveToPosition(position)
            }
        })
    }

    // Brings item n to the top. If n is at or above the first visible item, or below the last
    // visible one, it jumps directly with scrollToPosition.
    private fun moveToPosition(n: Int) {
        mIndex = n
        val firstItem = mLinearLayoutManager.findFirstVisibleItemPosition()
        val lastItem = mLinearLayoutManager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            rv_city.scrollToPosition(n)
        } else if (n <= lastItem) {
            // getChildAt counts only visible children, hence n - firstItem. For example, with
            // first visible 10 and n 15, child 5 is scrolled so that it sits 36dp below the list
            // top.
            val top = rv_city.getChildAt(n - firstItem).top - DimenUtil.dip2px(
                BaseApplication.context, 36f
            )
            rv_city.scrollBy(0, top)
        } else {
            rv_city.scrollToPosition(n)
            move = true
        }
    }

    private fun onCityData() {
        val citys =
            FileUtil.JsonToObject(FileUtil.getJson(BaseApplication.context, "cityList.json"), CitysAllBean::class.java).data

        cityAllBean = citys!!

        cityList = ArrayList()
        // Starts at 1 and advances only for groups that are kept, so tags match letterList
        // positions plus one.
        var totleGroup = 1

        cityAllBean!!.forEach {
            if (it.letter.isNotEmpty()) {
                letterList.add(it.letter)
                it.data.forEach { city ->
                    val bean = RecBean.CityListBean()
                    bean.adcode = city.adcode
                    bean.name = city.name
                    bean.tage = totleGroup
                    bean.id = city.id
                    bean.cityCode = city.cityCode
                    bean.level = city.level
                    cityList?.add(bean)
                }
                totleGroup++
            }
        }
        // The decoration gets letterList and the rows with their tags, so it can draw each group's
        // letter header.
        headDecoration = RecItemHeadDecoration(
            BaseApplication.context, letterList
        )
        headDecoration?.setCitiList(cityList)

        // Keeps the letter bar highlight in step with the header the decoration reports while
        // scrolling.
        headDecoration?.setChangeTagNameListener {
            qlb_letter.setSelectCharacter(it)
        }

        rv_city.addItemDecoration(headDecoration!!)

        qlb_letter.setCharacters(
            letterList, false
        )
        cityAdapter = SelectCityAdapter(R.layout.active_city_item, cityList)
        rv_city.adapter = cityAdapter

        cityAdapter.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as RecBean.CityListBean
            selectAreaBack(bean)
        }
    }

    private fun setSearchCityData() {
        val citys =
            JsonFileUtils.JsonToObject(JsonFileUtils.getJson(BaseApplication.context, "city.json"), CityCodeBean::class.java).data


        citys!!.forEach {
            val name = it.name
            val id = it.id
            // Only name and id are known here; the other fields are left empty.
            mBodyDatas.add(CityBean(name, false, "", "", "", id, arrayListOf()))
        }

        // mBodyDatas goes through PinYinUtil.getOrderCity before any search runs over it.
        getContacts()
    }

    private fun setSearchArea() {
        searchResult.clear()
        val text = edit_search_result_text.text.toString()

        // Leading and trailing spaces are ignored when matching.
        MatchUtils.find(text.trim(), mBodyDatas, searchResult)
        searchAdapter?.notifyDataSetChanged()

    }

    private fun getContacts() {
        PinYinUtil.getOrderCity(mBodyDatas)
        searchAdapter?.notifyDataSetChanged()
    }


    private fun selectAreaBack(bean: RecBean.CityListBean) {
        val intent = this.intent
        val bundle = Bundle()
        bundle.putString("name", bean.name)
        bean.id?.let {
            bundle.putInt("id", it.toInt())
        }
        intent.putExtras(bundle)
        setResult(OptionsUtil.OptionsType.SELECTAREA.code, intent)
        finish()
    }


    private fun searchAmapArea(i: Int) {
        // Fetches the counties of city i as a JSON string and shows them in a two-column grid. A
        // null response shows nothing.
        execute(taskService.searchAmapArea(i), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // Moshi needs an explicit List<AmapAreaCounty> type, because the element type
                    // of a generic list is not available at runtime.
                    val type = Types.newParameterizedType(List::class.java, AmapAreaCounty::class.java)
                    val listAmapAreaCounty =
                        moshiJson().adapter<List<AmapAreaCounty>>(type).fromJson(data)
                    val searchAdapter = SearchAmapAreaAdapter(R.layout.item_amap_area_county, listAmapAreaCounty)
                    rl_city_county.adapter = searchAdapter
                    rl_city_county.layoutManager = GridLayoutManager(this@SelectAreaFragment, 2)
                    searchAdapter.setOnItemChildClickListener { adapter, _, position ->
                        val intent = this@SelectAreaFragment.intent
                        val bundle = Bundle()
                        val county = adapter.data[position] as AmapAreaCounty
                        bundle.putString("name", county.name)
                        county.id?.let {
                            bundle.putInt("id", it.toInt())
                        }
                        // Only county picks carry the parent id as "pid".
                        county.pid?.let {
                            bundle.putInt("pid", it.toInt())
                        }
                        intent.putExtras(bundle)
                        setResult(OptionsUtil.OptionsType.SELECTAREA.code, intent)
                        finish()
                    }
                }
            }
        })
    }


}
